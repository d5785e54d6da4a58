package hr.ml.jumphunter.View;

import android.graphics.Color;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;
import com.github.mikephil.charting.utils.ColorTemplate;

import hr.ml.jumphunter.Model.Database.Statistics.HashMapKeyGenerator;
import hr.ml.jumphunter.Model.Database.Statistics.Session;
import hr.ml.jumphunter.Model.Database.Statistics.Statistics;
import hr.ml.jumphunter.Model.Database.Statistics.StatisticsDatabase;
import hr.ml.jumphunter.R;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class StatisticFragment extends BaseFragment implements OnChartValueSelectedListener {

    StatisticsDatabase database;
    private BarChart barChart;
    private TextView dayCalories, dayJumps, dayTime, dayDate, dayJumpingSpeed, workoutsLabel;
    private ImageView imageView;
    private RecyclerView mRecyclerView;

    @Override
    @Nullable
    public View onCreateView(@NonNull LayoutInflater inflater,
                             @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.statistics_fragment, container, false);
        ConstraintLayout statisticFragmentRootLayout = v.findViewById(R.id.statisticFragmentRootLayout);
        setBottomMarginForAd(statisticFragmentRootLayout);

        //get instance of statistic database and recycler view
        //getApplicationContext() used because this view is not closing -> avoid memory leak
        database = new StatisticsDatabase(getActivity().getApplicationContext());
        mRecyclerView = v.findViewById(R.id.daySessionsRecyclerView);

        //init
        barChart = v.findViewById(R.id.barChart);
        dayCalories = v.findViewById(R.id.dayCalories);
        dayJumps = v.findViewById(R.id.dayJumps);
        dayTime = v.findViewById(R.id.dayJumpsDuration);
        dayDate = v.findViewById(R.id.dayDate);
        dayJumpingSpeed = v.findViewById(R.id.dayJumpingSpeed);
        imageView = v.findViewById(R.id.imageView);
        workoutsLabel = v.findViewById(R.id.workoutsLabel);

        //bar chart formatting
        barChart.getDescription().setEnabled(false);
        barChart.getLegend().setEnabled(false);
        barChart.setHorizontalScrollBarEnabled(true);
        barChart.setVerticalScrollBarEnabled(true);
        barChart.setOnChartValueSelectedListener(this);
        barChart.animateY(500);

        //fill bar data from persistent data
        try {
            //getting list of 'days' stored in database, statisticsList start from first day dat is stored
            final int firstDayKey = database.getFirstJumpingDayKey();
            int todayKey = Integer.parseInt(HashMapKeyGenerator.generateKeyToday());

            //get list of all days in database and generate list of Statistics objects for that days
            List<Statistics> statisticsList = new ArrayList<>();
            List<String> dayKeyList = HashMapKeyGenerator.generateKeysInRange(firstDayKey, todayKey);
            for (String key : dayKeyList) {
                Statistics day = database.get(key);
                // Days with no stored record still get a zero bar, so bar index i always equals
                // days after the first day and the date formatter stays correct.
                if (day == null) day = new Statistics(0.0, 0, 0.0);
                statisticsList.add(day);
            }

            //fill barEntries
            List<BarEntry> barEntries = new ArrayList<>();
            for (int i = 0; i < dayKeyList.size(); i++)
                barEntries.add(new BarEntry(i, statisticsList.get(i).getJumpsCounted(), statisticsList.get(i)));

            //create data set from entries
            BarDataSet dataSet = new BarDataSet(barEntries, "Jumps");
            dataSet.setColors(ColorTemplate.MATERIAL_COLORS);
            dataSet.setDrawValues(true);

            //x axis formatting
            XAxis xAxis = barChart.getXAxis();
            xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
            xAxis.setDrawGridLines(false);
            // Granularity 1 stops fractional x labels, which would otherwise repeat dates after
            // truncation to int.
            xAxis.setGranularity(1f); // only intervals of 1 day
            xAxis.setLabelCount(4);
            xAxis.setValueFormatter(new IAxisValueFormatter() {
                @Override
                public String getFormattedValue(float value, AxisBase axis) {
                    // Bars are indexed from zero at the first stored day, so value 3 with key
                    // 20170030 (30 January, zero-based month) formats as 2/2/2017.
                    return dayDateFormatting(value, firstDayKey);
                }
            });
            //y left axis
            YAxis leftYAxis = barChart.getAxisLeft();
            leftYAxis.setGranularity(1.0f);
            // Both y axes start at zero so bar heights compare true jump counts.
            leftYAxis.setAxisMinimum(0f);
            YAxis rightYAxis = barChart.getAxisRight();
            rightYAxis.setGranularity(1.0f);
            rightYAxis.setAxisMinimum(0f);
            //create bar data from bar data set and render it
            BarData barData = new BarData(dataSet);
            barData.setValueTextSize(12f);
            barData.setValueFormatter(new BarChartValueFormatter());
            barChart.setData(barData);
            barChart.invalidate();
            //highlight latest day
            barChart.highlightValue(barEntries.size() - 1, 0, true);

            // Set min 5 values visible
            barChart.setVisibleXRangeMinimum(5f);
            float ratio;
            ratio = barEntries.size() / 7f;
            // The zoom's y argument reads entry 10, so fewer than 11 days of history throws
            // IndexOutOfBoundsException, caught below, and the chart is left unzoomed; x ratio is
            // days over 7, so 14 days zooms to 2x.
            barChart.zoom(ratio, 1.0f, 10f, barEntries.get(10).getY(), YAxis.AxisDependency.LEFT);

        } catch (IndexOutOfBoundsException ignored) {
        }
        return v;
    }

    @Override
    public void onValueSelected(Entry e, Highlight h) {
        // The adapter is cleared first so a day without sessions never keeps showing the previous
        // day's workouts.
        mRecyclerView.setAdapter(null);
        //handle null pointer exception
        if (e == null)
            return;
        //change the bottom text data, when bar selected
        if (e instanceof BarEntry) {    // This will Always be true.
            Statistics dayStatistic = (Statistics) e.getData();

            List<Session> sessionList = dayStatistic.getSessions();

            dayCalories.setText("Calories burned: " + (int) dayStatistic.getCaloriesBurned() + " kcal");
            dayJumps.setText(String.valueOf(dayStatistic.getJumpsCounted()));
            // Effective time is in seconds: 125 s shows as "2m 5s".
            dayTime.setText("Time spent jumping: " + String.valueOf((int) (dayStatistic.getEffectiveTime() / 60)
                    + "m " + String.valueOf((int) dayStatistic.getEffectiveTime() % 60) + "s"));
            // Reads the first day key again from the database; it must match the key used to index
            // the bars or the shown date shifts.
            dayDate.setText(dayDateFormatting(e.getX(), database.getFirstJumpingDayKey()));
            dayJumpingSpeed.setText("Jumping speed: " + String.valueOf(dayStatistic.getJumpingSpeed() + "/min"));

            // Icon tint tiers: below 1000 jumps plain, 1000 to 1999 amber, 2000 and above red.
            if (dayStatistic.getJumpsCounted() < 1000) {
                imageView.clearColorFilter();
            } else if (1000 <= dayStatistic.getJumpsCounted() && dayStatistic.getJumpsCounted() < 2000) {
                imageView.setColorFilter(Color.parseColor("#ffab00"), PorterDuff.Mode.SRC_IN);
            } else if (2000 <= dayStatistic.getJumpsCounted()) {
                imageView.setColorFilter(Color.RED, PorterDuff.Mode.SRC_IN);
            }

            if (sessionList != null) {
                DaySessionsRecyclerViewAdapter adapter = new DaySessionsRecyclerViewAdapter(sessionList);
                mRecyclerView.setAdapter(adapter);
                // The label hides for an empty list but the empty adapter is still set.
                if (sessionList.isEmpty()) workoutsLabel.setVisibility(View.GONE);
                else workoutsLabel.setVisibility(View.VISIBLE);
            } else {
                workoutsLabel.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onNothingSelected() {
    }

    /**
     * Requires firstDayKey as an eight digit key from HashMapKeyGenerator (yyyy, zero-based month,
     * day); fewer digits make substring throw.
     */
    private String dayDateFormatting(float value, int firstDayKey) {
        //generate date: first day key holds a zero-based month, value is the number of days after it
        int year = Integer.parseInt(Integer.toString(firstDayKey).substring(0, 4));
        int month = Integer.parseInt(Integer.toString(firstDayKey).substring(4, 6));
        int day = Integer.parseInt(Integer.toString(firstDayKey).substring(6, 8));
        Calendar calendar = Calendar.getInstance();
        // Clearing drops the current time fields, so only the given date is kept before adding
        // days.
        calendar.clear();
        calendar.set(year, month, day);
        // Calendar rolls across month and year ends, so 20171131 plus 1 gives 1/1/2018.
        calendar.add(Calendar.DAY_OF_MONTH, (int) value);
        return String.format(calendar.get(Calendar.DAY_OF_MONTH) + "/" + (calendar.get(Calendar.MONTH) + 1)
                + "/" + calendar.get(Calendar.YEAR));

    }
}
