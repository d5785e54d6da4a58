/*
 * Robolectric tests for the statistics screen. Sessions are written to StatisticsDatabase under a
 * per-day key; then MainActivity is started and switched to the statistics fragment. The tests
 * check the bar chart, the day details, the workout list and the tier tints. The chart is expected
 * to hold one bar per day from the earliest stored day to today, with empty days at zero and today
 * selected first. Choosing another bar goes through highlightValue with the listener called, which
 * is how the fragment learns of a selection.
 */
package hr.ml.jumphunter.View;

import android.app.Application;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.List;

import hr.ml.jumphunter.Model.Database.Statistics.HashMapKeyGenerator;
import hr.ml.jumphunter.Model.Database.Statistics.Session;
import hr.ml.jumphunter.Model.Database.Statistics.StatisticsDatabase;
import hr.ml.jumphunter.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class StatisticFragmentTest {
    /**
     * assertEquals compares these by colour and mode with the filter the screen sets, so both must
     * use SRC_IN and these exact colours; no tint is a null filter.
     */
    private static final PorterDuffColorFilter AMBER = new PorterDuffColorFilter(Color.parseColor("#ffab00"), PorterDuff.Mode.SRC_IN);
    private static final PorterDuffColorFilter RED = new PorterDuffColorFilter(Color.RED, PorterDuff.Mode.SRC_IN);

    private Application application = RuntimeEnvironment.getApplication();
    /**
     * The database is built on the application the activity runs in, so the sessions stored here
     * are what the statistics fragment loads.
     */
    private StatisticsDatabase database = new StatisticsDatabase(application);
    private MainActivity main;

    /**
     * Keeps the current time of day; only the date moves back, crossing month and year ends as
     * Calendar does.
     */
    private static Calendar daysAgo(int days) {
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.DATE, -days);
        return calendar;
    }

    /**
     * Matches the app's day format: no zero padding, and the month shifted by one because Calendar
     * counts months from zero, so the third day of the first month gives 3/1/ and the year.
     */
    private static String shownDate(Calendar calendar) {
        return calendar.get(Calendar.DAY_OF_MONTH) + "/" + (calendar.get(Calendar.MONTH) + 1) + "/" + calendar.get(Calendar.YEAR);
    }

    private static Session session(int jumps, double seconds) {
        Session session = new Session(jumps, seconds);
        // Calories depend on weight and unit, so every test session uses 80 kg to keep the kcal
        // texts fixed.
        session.calculateCaloriesBurned(80, "kg");
        return session;
    }

    private void store(Calendar day, Session session) {
        // Sessions of the same day share one key, so a second session adds to that day instead of
        // replacing it.
        database.add(HashMapKeyGenerator.generateKeyForCalendar(day), session);
    }

    private BarChart openStatistics() {
        // A first-run start keeps the consent form from opening, so no dialog sits over the
        // screen.
        Intent intent = new Intent(application, MainActivity.class).putExtra("firstRun", true);
        main = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        main.findViewById(R.id.navigationStatistics).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return main.findViewById(R.id.barChart);
    }

    private String text(int id) {
        return ((TextView) main.findViewById(id)).getText().toString();
    }

    private List<String> shownWorkouts() {
        RecyclerView rows = main.findViewById(R.id.daySessionsRecyclerView);
        // Robolectric keeps the window GONE and so does not lay it out.
        rows.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        // Without this measure and layout, the RecyclerView binds no rows and getChildCount stays
        // zero. 480 by 800 pixels is room enough for the few rows these tests store.
        rows.layout(0, 0, 480, 800);
        List<String> jumps = new ArrayList<>();
        for (int i = 0; i < rows.getChildCount(); i++) {
            jumps.add(((TextView) rows.getChildAt(i).findViewById(R.id.sessionJumps)).getText().toString());
        }
        return jumps;
    }

    @Test
    public void showsOneBarADayAndTheSelectedDaysDetailsAndWorkouts() {
        // Three days ago and today give four bars, x 0 to 3, with the two days between at zero.
        // Today's sessions sum to 120 + 60 = 180.
        store(daysAgo(3), session(200, 100));
        store(daysAgo(0), session(120, 60));
        store(daysAgo(0), session(60, 120));
        BarChart chart = openStatistics();

        List<BarEntry> bars = chart.getData().getDataSetByIndex(0).getEntries();
        assertEquals(Arrays.asList(200f, 0f, 0f, 180f), Arrays.asList(bars.get(0).getY(), bars.get(1).getY(), bars.get(2).getY(), bars.get(3).getY()));
        assertEquals(shownDate(daysAgo(0)), text(R.id.dayDate));
        assertEquals("180", text(R.id.dayJumps));
        assertEquals("Calories burned: 38 kcal", text(R.id.dayCalories));
        // Today's time is 60 + 120 = 180 s, shown as 3m 0s, and 180 jumps over 3 minutes gives
        // 60/min.
        assertEquals("Time spent jumping: 3m 0s", text(R.id.dayJumpsDuration));
        assertEquals("Jumping speed: 60/min", text(R.id.dayJumpingSpeed));
        assertEquals(Arrays.asList("120", "60"), shownWorkouts());

        // Selects x 0, the day three days back, and calls the listener, which must refresh the
        // date, the total and the workout list.
        chart.highlightValue(0, 0, true);
        assertEquals(shownDate(daysAgo(3)), text(R.id.dayDate));
        assertEquals("200", text(R.id.dayJumps));
        assertEquals(Arrays.asList("200"), shownWorkouts());
        assertEquals(shownDate(daysAgo(3)), chart.getXAxis().getValueFormatter().getFormattedValue(0, chart.getXAxis()));
    }

    @Test
    public void datesCrossMonthAndYearEnds() {
        int year = Calendar.getInstance().get(Calendar.YEAR) - 1;
        // The only stored day is 30 December of last year, so x 0 is that day and the bars run on
        // to today.
        store(new GregorianCalendar(year, Calendar.DECEMBER, 30), session(10, 10));
        BarChart chart = openStatistics();
        IAxisValueFormatter dates = chart.getXAxis().getValueFormatter();
        assertEquals("30/12/" + year, dates.getFormattedValue(0, chart.getXAxis()));
        // x 1 is 31 December, so x 2 rolls over to 1 January, and January's 31 days put 1 February
        // at x 2 + 31 = 33. The formatter is called directly, so it must map any x by day offset,
        // whether or not that x has a bar.
        assertEquals("1/1/" + (year + 1), dates.getFormattedValue(2, chart.getXAxis()));
        assertEquals("1/2/" + (year + 1), dates.getFormattedValue(33, chart.getXAxis()));
    }

    @Test
    public void dayIconTintFollowsTheJumpTiers() {
        // Three equal ten-minute days: 999 jumps leave the icon untinted and 1000 turn it amber,
        // so amber begins at 1000 a day and red comes no later than 2000.
        store(daysAgo(2), session(999, 600));
        store(daysAgo(1), session(1000, 600));
        store(daysAgo(0), session(2000, 600));
        BarChart chart = openStatistics();
        ImageView icon = main.findViewById(R.id.imageView);
        assertEquals(RED, icon.getColorFilter());
        chart.highlightValue(1, 0, true);
        assertEquals(AMBER, icon.getColorFilter());
        chart.highlightValue(0, 0, true);
        assertNull(icon.getColorFilter());
    }

    @Test
    public void sessionRowTintFollowsTheJumpTiersAlsoOnAReusedRow() {
        // Row tiers differ from the day tiers: 1200 jumps is red, 700 and 300 are amber, and 100
        // is untinted.
        DaySessionsRecyclerViewAdapter adapter = new DaySessionsRecyclerViewAdapter(
                Arrays.asList(session(1200, 600), session(700, 600), session(300, 600), session(100, 60)));
        DaySessionsRecyclerViewAdapter.MyViewHolder row = adapter.onCreateViewHolder(new FrameLayout(application), 0);
        PorterDuffColorFilter[] tints = {RED, AMBER, AMBER, null};
        for (int position = 0; position < tints.length; position++) {
            // One holder is bound at each position in turn, so the last, untinted session checks
            // that binding clears a filter left by an earlier row.
            adapter.onBindViewHolder(row, position);
            assertEquals(tints[position], row.imageView.getColorFilter());
        }
    }

    @Test
    public void noStoredDayLeavesTheChartEmpty() {
        // With no stored sessions, the fragment never sets chart data, so getData stays null.
        assertNull(openStatistics().getData());
    }
}
