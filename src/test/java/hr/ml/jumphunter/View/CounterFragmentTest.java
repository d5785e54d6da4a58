/*
 * Drives CounterFragment inside MainActivity under Robolectric with synthetic microphone frames
 * from JumpSounds: the start button and permission request, the calibration status text, counting,
 * the speed display, and saving or refusing to save a workout. Updates from the sound threads
 * reach the views only when the main looper is idled, so every wait idles it while polling.
 */
package hr.ml.jumphunter.View;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.widget.Chronometer;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import hr.ml.jumphunter.Model.Database.Statistics.HashMapKeyGenerator;
import hr.ml.jumphunter.Model.Database.Statistics.Session;
import hr.ml.jumphunter.Model.Database.Statistics.StatisticsDatabase;
import hr.ml.jumphunter.Model.Sound.JumpSounds;
import hr.ml.jumphunter.R;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CounterFragmentTest {
    private Application application = RuntimeEnvironment.getApplication();
    private MainActivity activity;

    @Before
    public void openCounter() {
        JumpSounds.install();
        // MainActivity reads its extras in onCreate; firstRun is set to false here.
        Intent intent = new Intent(application, MainActivity.class).putExtra("firstRun", false);
        activity = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
    }

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Polls for up to five seconds, idling the looper each time, then asserts, so a timeout fails
     * showing the text actually seen.
     */
    private void awaitCounterText(String expected) throws InterruptedException {
        JumpSounds.await(() -> {
            idle();
            return expected.equals(text(R.id.jumpRopeCounter));
        });
        assertEquals(expected, text(R.id.jumpRopeCounter));
    }

    private void startAndCalibrate() throws InterruptedException {
        // Granting first makes the click start calibration at once instead of asking for the
        // permission, as in the last test.
        shadowOf(application).grantPermissions(Manifest.permission.RECORD_AUDIO);
        activity.findViewById(R.id.startStopCounter).performClick();
        idle();
        assertEquals("Calibrating", text(R.id.jumpRopeCounter));
        for (int i = 0; i < 5; i++) {
            JumpSounds.jump();
        }
        awaitCounterText("Calibrated");
    }

    @Test
    public void countsJumpsAndSavesTheWorkout() throws InterruptedException {
        // Weight and unit are stored where the save reads them; without them, as in the second
        // test, nothing is saved.
        application.getSharedPreferences("hr.ml.jumphunter", 0).edit()
                .putInt("userWeight", 80).putString("userWeightUnit", "kg").apply();
        startAndCalibrate();
        // Three jumps half a second apart: about one second of jumping.
        for (int i = 1; i <= 3; i++) {
            JumpSounds.jump();
            // Each count is awaited before the pause, so consecutive jumps are at least 500 ms
            // apart plus the wait.
            awaitCounterText(String.valueOf(i));
            Thread.sleep(500);
        }
        // Robolectric keeps the window GONE, so the chronometer does not tick by itself.
        Chronometer chronometer = activity.findViewById(R.id.chronometer);
        // The tick listener is what updates the speed text, so it is called by hand.
        chronometer.getOnChronometerTickListener().onChronometerTick(chronometer);
        assertEquals("18 jumps/min", text(R.id.jumpingSpeed));

        activity.findViewById(R.id.startStopCounter).performClick();
        idle();
        // Stopping clears the counter text and saves one session under today's key.
        assertEquals("", text(R.id.jumpRopeCounter));
        List<Session> sessions = new StatisticsDatabase(application).get(HashMapKeyGenerator.generateKeyToday()).getSessions();
        assertEquals(1, sessions.size());
        assertEquals(3, sessions.get(0).getJumpsCounted());
        // Two intervals of about 0.5 s each, both within the 3 s pause limit, sum to about 1 s;
        // the tolerance absorbs the time spent waiting for each count.
        assertEquals(1.0, sessions.get(0).getEffectiveTime(), 0.3);
        // Calories are recomputed from the stored time and the same 80 kg, so the check follows
        // whatever formula Session uses.
        Session expected = new Session(3, sessions.get(0).getEffectiveTime());
        expected.calculateCaloriesBurned(80, "kg");
        assertEquals(expected.getCaloriesBurned(), sessions.get(0).getCaloriesBurned(), 1e-9);
    }

    @Test
    public void leavingTheScreenWithoutAStoredWeightSavesNothingAndSaysSo() throws InterruptedException {
        startAndCalibrate();
        JumpSounds.jump();
        awaitCounterText("1");
        // Navigating away from the counter ends the workout; with no weight stored it shows the
        // toast and keeps no session.
        activity.findViewById(R.id.navigationStatistics).performClick();
        idle();
        assertEquals("Error: check you weight under settings", ShadowToast.getTextOfLatestToast());
        // Null means no day was stored for today.
        assertNull(new StatisticsDatabase(application).get(HashMapKeyGenerator.generateKeyToday()));
    }

    @Test
    public void aStartWithoutThePermissionAsksForItAndAGrantStartsCounting() {
        // Without the permission the click only requests RECORD_AUDIO and the counter text stays
        // empty.
        activity.findViewById(R.id.startStopCounter).performClick();
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertArrayEquals(new String[]{Manifest.permission.RECORD_AUDIO}, request.requestedPermissions);
        assertEquals("", text(R.id.jumpRopeCounter));

        shadowOf(application).grantPermissions(Manifest.permission.RECORD_AUDIO);
        // Robolectric does not answer the request, so the grant is delivered to the activity by
        // hand.
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[]{PackageManager.PERMISSION_GRANTED});
        idle();
        assertEquals("Calibrating", text(R.id.jumpRopeCounter));
        // A second click stops counting, so the started recording ends before the test finishes.
        activity.findViewById(R.id.startStopCounter).performClick();
    }
}
