/*
 * Robolectric tests drive the app's screens as a user would: the first-run weight setup, bottom
 * navigation between the counter, statistics and about fragments, the one-time guide, the weight
 * dialog, the about page and the ad consent form. Each MainActivity start goes through open, and
 * each click goes through navigate or click. Both then drain the main looper, so queued work such
 * as fragment commits has run before the asserts. Views without ids are reached by their exact
 * shown text, through a depth-first search from the decor view. The weight and its unit pass
 * between screens through the shared preferences file that the tests seed and read.
 */
package hr.ml.jumphunter.View;

import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.Switch;
import android.widget.TextView;

import com.google.ads.consent.ConsentStatus;
import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import hr.ml.jumphunter.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {
    /**
     * find compares the whole text, newline included, so this must match the guide's shown string
     * exactly.
     */
    private static final String GUIDE = "Guide\nPlace the phone on the floor near you. Press the play button and start the workout.";

    private Application application = RuntimeEnvironment.getApplication();
    /**
     * Mode 0 is MODE_PRIVATE; the screens are expected to store the weight and its unit under this
     * file name.
     */
    private SharedPreferences prefs = application.getSharedPreferences("hr.ml.jumphunter", 0);

    /**
     * The extra decides whether MainActivity treats the start as the first one; setup takes the
     * activity through create, start, resume and visible.
     */
    private MainActivity open(boolean firstRun) {
        Intent intent = new Intent(application, MainActivity.class).putExtra("firstRun", firstRun);
        MainActivity main = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        // Runs work queued on the main looper, such as fragment commits, so callers assert on
        // settled views.
        shadowOf(Looper.getMainLooper()).idle();
        return main;
    }

    private void navigate(MainActivity main, int itemId) {
        // Clicks the bottom-navigation item with this menu id, then lets the fragment switch run.
        main.findViewById(itemId).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Depth-first, parent before children; returns the first view whose whole text equals the
     * given one, or null. Visibility is not checked, so null means the view is gone from the tree,
     * not merely hidden.
     */
    private static TextView find(View view, String text) {
        if (view instanceof TextView && ((TextView) view).getText().toString().equals(text)) {
            return (TextView) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            TextView found = find(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /**
     * Clicks the view showing the text, or the nearest parent that listens for clicks.
     */
    private static void click(View root, String text) {
        // The text must be under root, and it or some ancestor must listen. A missing text leaves
        // view null, and a walk past the top view fails on the cast instead of stopping.
        View view = find(root, text);
        while (!view.hasOnClickListeners()) {
            view = (View) view.getParent();
        }
        view.performClick();
    }

    @Test
    public void firstRunStoresTheWeightAndLaterStartsGoStraightToTheMainScreen() {
        FirstRunActivity firstRun = Robolectric.buildActivity(FirstRunActivity.class).setup().get();
        Switch unit = firstRun.findViewById(R.id.weightUnit);
        NumberPicker picker = firstRun.findViewById(R.id.weightPicker);
        // The defaults are 175 lbs. Flipping the switch to kg moves the picker to 80, so the unit
        // change converts the shown weight instead of keeping the number.
        assertEquals("lbs", unit.getText().toString());
        assertEquals(175, picker.getValue());
        unit.performClick();
        assertEquals("kg", unit.getText().toString());
        assertEquals(80, picker.getValue());

        firstRun.findViewById(R.id.getStarted).performClick();
        // Get Started stores the value and unit that the picker shows, then hands over to
        // MainActivity as a first run and closes itself.
        assertEquals(80, prefs.getInt("userWeight", 0));
        assertEquals("kg", prefs.getString("userWeightUnit", null));
        Intent started = shadowOf(firstRun).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), started.getComponent().getClassName());
        assertTrue(started.getBooleanExtra("firstRun", false));
        assertTrue(firstRun.isFinishing());

        FirstRunActivity later = Robolectric.buildActivity(FirstRunActivity.class).setup().get();
        // With a weight stored, the next start forwards at once. The default of true fails the
        // assert if the extra is missing, so the extra must be present and false.
        assertFalse(shadowOf(later).getNextStartedActivity().getBooleanExtra("firstRun", true));
    }

    @Test
    public void mainScreenOpensOnTheCounterAndNavigatesToStatisticsAndAbout() {
        MainActivity main = open(true);
        // The counter is the first fragment placed in the container; each menu item swaps in its
        // own fragment.
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.fragmentContainer) instanceof CounterFragment);
        navigate(main, R.id.navigationStatistics);
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.fragmentContainer) instanceof StatisticFragment);
        navigate(main, R.id.navigationAbout);
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.fragmentContainer) instanceof AboutFragment);
    }

    @Test
    public void guideShowsOnceOnTheFirstRunAndATouchClosesIt() {
        MainActivity main = open(true);
        View decorView = main.getWindow().getDecorView();
        // click proves the guide is shown, since a missing text throws, and then dismisses it with
        // a touch.
        click(decorView, GUIDE);
        assertNull(find(decorView, GUIDE));
        navigate(main, R.id.navigationStatistics);
        // Leaving for another tab and coming back must not bring the guide back within the same
        // run.
        navigate(main, R.id.navigationCounter);
        assertNull(find(decorView, GUIDE));

        // A start that is not the first run never shows the guide.
        assertNull(find(open(false).getWindow().getDecorView(), GUIDE));
    }

    @Test
    public void weightDialogShowsTheStoredWeightAndSavesOrCancels() {
        // commit writes synchronously, so the activity created next reads 70 kg.
        prefs.edit().putInt("userWeight", 70).putString("userWeightUnit", "kg").commit();
        MainActivity main = open(true);
        click(main.getWindow().getDecorView(), "Weight");
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        LinearLayout content = (LinearLayout) shadowOf(dialog).getView();
        // The dialog content is a LinearLayout with the picker first and the unit switch second;
        // the test depends on that order.
        NumberPicker picker = (NumberPicker) content.getChildAt(0);
        Switch unit = (Switch) content.getChildAt(1);
        assertEquals(70, picker.getValue());
        assertEquals("kg", unit.getText().toString());
        unit.performClick();
        // The value is set after the unit flip, so whatever the flip converted 70 kg to is
        // overwritten, and 150 lbs is what gets saved.
        picker.setValue(150);
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(150, prefs.getInt("userWeight", 0));
        assertEquals("lbs", prefs.getString("userWeightUnit", null));

        click(main.getWindow().getDecorView(), "Weight");
        dialog = ShadowAlertDialog.getLatestAlertDialog();
        ((NumberPicker) ((LinearLayout) shadowOf(dialog).getView()).getChildAt(0)).setValue(60);
        // The neutral button acts as cancel: the 60 picked in this second dialog is dropped, and
        // 150 stays stored.
        dialog.getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(150, prefs.getInt("userWeight", 0));
    }

    @Test
    public void aboutPageShowsTheAppAndOpensTheConsentFormAndLibraryPages() {
        MainActivity main = open(true);
        navigate(main, R.id.navigationAbout);
        View decorView = main.getWindow().getDecorView();
        assertNotNull(find(decorView, "Jump Hunter is android app that counts number of jumps while jumping rope. App uses sound to recognize jumps."));
        assertNotNull(find(decorView, "Version 1.0"));
        assertNotNull(find(decorView, "AnimatedCircleLoadingView"));

        click(decorView, "Update relevant ads consent status");
        assertEquals(2, shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getItems().length);

        click(decorView, "MPAndroidChart");
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals("https://github.com/PhilJay/MPAndroidChart", intent.getDataString());
    }

    @Test
    public void consentFormOpensForAnUnknownStatusUnlessFirstRunAndItsChoiceSelectsTheAds() {
        open(true);
        // A first run opens no consent form even while the consent status is unknown.
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        // A start without extras is no first run.
        Robolectric.buildActivity(MainActivity.class).setup();
        assertNotNull(ShadowAlertDialog.getLatestAlertDialog());
        // The latest dialog is tracked across activities, so it is cleared to let the next check
        // see only dialogs from the next start.
        ShadowAlertDialog.reset();
        MainActivity main = open(false);
        AlertDialog form = ShadowAlertDialog.getLatestAlertDialog();
        // While consent is unknown, the banner's request carries no AdMob extras.
        assertNull(((AdView) main.findViewById(R.id.adView)).getRequest().getNetworkExtrasBundle(AdMobAdapter.class));

        // Picks the second item; the choice must persist, so the next start opens no form.
        shadowOf(form).clickOnItem(1);
        ShadowAlertDialog.reset();
        main = open(false);
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        AdView adView = main.findViewById(R.id.adView);
        // An npa of 1 in the AdMobAdapter extras is how AdMob is asked for non-personalized ads.
        assertEquals("1", adView.getRequest().getNetworkExtrasBundle(AdMobAdapter.class).getString("npa"));

        // The counter's consent answer comes after the user has left it: its interstitial stays.
        BaseFragment counter = (BaseFragment) main.getSupportFragmentManager().findFragmentById(R.id.fragmentContainer);
        // The interstitial is taken before the late answer arrives, so the check compares by
        // identity.
        InterstitialAd interstitialAd = counter.getmInterstitialAd();
        navigate(main, R.id.navigationStatistics);
        counter.onConsentInfoUpdated(ConsentStatus.NON_PERSONALIZED);
        assertSame(interstitialAd, counter.getmInterstitialAd());
    }
}
