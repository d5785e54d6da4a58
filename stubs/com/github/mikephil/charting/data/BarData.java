/*
 * Stand-in for part of MPAndroidChart 3.0, which the registries do not serve: only the members
 * that Jump Hunter calls.
 */
package com.github.mikephil.charting.data;

import com.github.mikephil.charting.formatter.IValueFormatter;

public class BarData {
    private BarDataSet[] dataSets;
    private float valueTextSize = 10f;
    private IValueFormatter valueFormatter;

    public BarData(BarDataSet... dataSets) {
        this.dataSets = dataSets;
    }

    /**
     * An index out of range throws here; MPAndroidChart returns null.
     */
    public BarDataSet getDataSetByIndex(int index) {
        return dataSets[index];
    }

    public void setValueTextSize(float size) {
        valueTextSize = size;
    }

    public float getValueTextSize() {
        return valueTextSize;
    }

    public void setValueFormatter(IValueFormatter formatter) {
        valueFormatter = formatter;
    }

    public IValueFormatter getValueFormatter() {
        return valueFormatter;
    }
}
