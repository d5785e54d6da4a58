/*
 * Robolectric tests for the statistics model: day keys from HashMapKeyGenerator, speed and
 * calories of one Session, summing Sessions into a day's Statistics, and StatisticsDatabase
 * keeping days in shared preferences, including entries it cannot parse and the earliest stored
 * day.
 */
package hr.ml.jumphunter.Model.Database.Statistics;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.Collections;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;

@RunWith(RobolectricTestRunner.class)
public class StatisticsStorageTest {
    private Context context = RuntimeEnvironment.getApplication();

    @Test
    public void keyRangesCrossMonthAndYearEndsAndAreEmptyWhenReversed() {
        // Months are zero-based: 20231131 is 31 December 2023, 20240101 is 1 February 2024.
        assertEquals(Arrays.asList("20231130", "20231131", "20240001"),
                HashMapKeyGenerator.generateKeysInRange(20231130, 20240001));
        assertEquals(Arrays.asList("20240030", "20240031", "20240101"),
                HashMapKeyGenerator.generateKeysInRange(20240030, 20240101));
        // A start after the end gives an empty list rather than an exception.
        assertEquals(Collections.emptyList(), HashMapKeyGenerator.generateKeysInRange(20240101, 20240030));
    }

    @Test
    public void sessionSpeedAndCaloriesInKgAndLbs() {
        // 120 jumps over 60 seconds of effective time give 120 jumps per minute.
        Session session = new Session(120, 60);
        assertEquals(120, session.getJumingSpeed());
        session.calculateCaloriesBurned(80, "kg");
        assertEquals(15.3187, session.getCaloriesBurned(), 0.0001);
        // Each call replaces the previous result: 220 lbs is about 99.8 kg, and 19.1084 / 15.3187
        // ≈ 1.247 ≈ 99.8 / 80, so the calories scale with the weight after pounds are converted to
        // kilograms.
        session.calculateCaloriesBurned(220, "lbs");
        assertEquals(19.1084, session.getCaloriesBurned(), 0.0001);
    }

    @Test
    public void statisticsSumSessionsAndTakeSpeedFromTheSums() {
        Session first = new Session(120, 60);
        Session second = new Session(60, 120);
        first.calculateCaloriesBurned(80, "kg");
        second.calculateCaloriesBurned(80, "kg");
        Statistics day = new Statistics(first);
        day.add(second);
        assertEquals(180, day.getJumpsCounted());
        // Effective time is the sum of the sessions' seconds: 60 + 120 = 180.
        assertEquals(180.0, day.getEffectiveTime(), 0);
        assertEquals(first.getCaloriesBurned() + second.getCaloriesBurned(), day.getCaloriesBurned(), 1e-9);
        // 180 jumps in 3 minutes, not the mean of 120 and 30 per minute.
        assertEquals(60, day.getJumpingSpeed());
        assertEquals(2, day.getSessions().size());
    }

    @Test
    public void databaseMergesADaysSessionsAndTreatsBrokenJsonAsMissing() {
        // Robolectric gives each test a fresh application, so the preferences start empty.
        StatisticsDatabase database = new StatisticsDatabase(context);
        database.add("20240005", new Session(100, 60));
        database.add("20240005", new Session(50, 30));
        Statistics day = database.get("20240005");
        assertEquals(150, day.getJumpsCounted());
        assertEquals(2, day.getSessions().size());

        // Writes unparseable JSON for a day straight into the preferences file the database reads,
        // going around the database itself.
        context.getSharedPreferences("hr.ml.jumphunter.Model.Database.Statistics", Context.MODE_PRIVATE)
                .edit().putString("20240006", "[broken").commit();
        assertNull(database.get("20240006"));
        // Adding to a day whose entry cannot be parsed starts that day afresh instead of failing.
        database.add("20240006", new Session(10, 5));
        assertEquals(10, database.get("20240006").getJumpsCounted());
    }

    @Test
    public void firstJumpingDayKeyIsTheEarliestStoredDay() {
        StatisticsDatabase database = new StatisticsDatabase(context);
        try {
            // With no day stored the lookup throws IndexOutOfBoundsException rather than returning
            // a default.
            database.getFirstJumpingDayKey();
            fail("no day is stored");
        } catch (IndexOutOfBoundsException expected) {
        }
        for (String key : new String[]{"20240005", "20231131", "20240010"}) {
            database.add(key, new Session(10, 5));
        }
        // The earliest day is found regardless of insertion order: 20231131, added second, is
        // returned as an int.
        assertEquals(20231131, database.getFirstJumpingDayKey());
    }
}
