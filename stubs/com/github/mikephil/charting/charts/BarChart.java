/*
 * Stand-in for part of MPAndroidChart 3.0, which the registries do not serve: only the members
 * that Jump Hunter calls. It draws one bar per entry of the first data set in its colours, value
 * labels and x labels through the formatters, and selects a bar by highlightValue or a tap.
 * animateY, zoom and setVisibleXRangeMinimum do nothing.
 */
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;
import com.github.mikephil.charting.utils.ViewPortHandler;

import java.util.List;

public class BarChart extends View {
    private Description description = new Description();
    private Legend legend = new Legend();
    private XAxis xAxis = new XAxis();
    private YAxis axisLeft = new YAxis();
    private YAxis axisRight = new YAxis();
    private BarData data;
    private Highlight highlight;
    private OnChartValueSelectedListener listener;
    private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public BarChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public Description getDescription() {
        return description;
    }

    public Legend getLegend() {
        return legend;
    }

    public XAxis getXAxis() {
        return xAxis;
    }

    public YAxis getAxisLeft() {
        return axisLeft;
    }

    public YAxis getAxisRight() {
        return axisRight;
    }

    public void setOnChartValueSelectedListener(OnChartValueSelectedListener listener) {
        this.listener = listener;
    }

    /**
     * This stub does nothing here, while MPAndroidChart animates the bars rising along the y axis
     * over the given time.
     */
    public void animateY(int durationMillis) {
    }

    /**
     * This stub ignores the call, while MPAndroidChart uses it to limit how far the x axis can be
     * zoomed in.
     */
    public void setVisibleXRangeMinimum(float minXRange) {
    }

    /**
     * This stub ignores the call, while MPAndroidChart scales the view port by these factors
     * around the given point.
     */
    public void zoom(float scaleX, float scaleY, float x, float y, YAxis.AxisDependency axis) {
    }

    public void setData(BarData data) {
        this.data = data;
        highlight = null;
        invalidate();
    }

    public BarData getData() {
        return data;
    }

    /**
     * Selects the entry at x of the data set, or nothing when there is none; the listener hears
     * of it when callListener is set.
     */
    public void highlightValue(float x, int dataSetIndex, boolean callListener) {
        BarEntry entry = data == null ? null : data.getDataSetByIndex(dataSetIndex).getEntryForXValue(x);
        highlight = entry == null ? null : new Highlight(x);
        invalidate();
        if (callListener && listener != null) {
            if (entry == null) {
                listener.onNothingSelected();
            } else {
                listener.onValueSelected(entry, highlight);
            }
        }
    }

    private List<BarEntry> entries() {
        return data.getDataSetByIndex(0).getEntries();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (data == null || entries().isEmpty() || getWidth() == 0) {
            return false;
        }
        if (event.getAction() == MotionEvent.ACTION_UP) {
            int index = (int) (event.getX() * entries().size() / getWidth());
            index = Math.max(0, Math.min(entries().size() - 1, index));
            highlightValue(entries().get(index).getX(), 0, true);
        }
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (data == null || entries().isEmpty()) {
            return;
        }
        BarDataSet dataSet = data.getDataSetByIndex(0);
        List<BarEntry> entries = entries();
        float textSize = data.getValueTextSize() * getResources().getDisplayMetrics().scaledDensity;
        paint.setTextSize(textSize);
        paint.setTextAlign(Paint.Align.CENTER);
        float maxY = 1;
        for (BarEntry entry : entries) {
            maxY = Math.max(maxY, entry.getY());
        }
        float barWidth = (float) getWidth() / entries.size();
        float bottom = getHeight() - textSize * 1.5f;
        float top = textSize * 1.5f;
        int labelStep = Math.max(1, (int) Math.ceil((double) entries.size() / xAxis.getLabelCount()));
        for (int i = 0; i < entries.size(); i++) {
            BarEntry entry = entries.get(i);
            float left = i * barWidth;
            float barTop = bottom - (bottom - top) * entry.getY() / maxY;
            boolean highlighted = highlight != null && highlight.getX() == entry.getX();
            paint.setColor(dataSet.getColor(i));
            paint.setAlpha(highlighted ? 255 : 160);
            canvas.drawRect(left + barWidth * 0.1f, barTop, left + barWidth * 0.9f, bottom, paint);
            paint.setColor(Color.DKGRAY);
            if (dataSet.isDrawValuesEnabled() && data.getValueFormatter() != null) {
                canvas.drawText(data.getValueFormatter().getFormattedValue(entry.getY(), entry, 0, new ViewPortHandler()),
                        left + barWidth / 2, barTop - textSize / 4, paint);
            }
            if (xAxis.getValueFormatter() != null && i % labelStep == 0) {
                canvas.drawText(xAxis.getValueFormatter().getFormattedValue(entry.getX(), xAxis),
                        left + barWidth / 2, getHeight() - textSize / 4, paint);
            }
        }
    }
}
