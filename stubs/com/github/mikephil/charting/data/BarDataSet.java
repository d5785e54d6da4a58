/*
 * Stand-in for part of MPAndroidChart 3.0, which the registries do not serve: only the members
 * that Jump Hunter calls.
 */
package com.github.mikephil.charting.data;

import java.util.List;

public class BarDataSet {
    private List<BarEntry> entries;
    private int[] colors = {0xFF607D8B};
    private boolean drawValues = true;

    /**
     * The label is ignored here; MPAndroidChart shows it in the legend.
     */
    public BarDataSet(List<BarEntry> entries, String label) {
        this.entries = entries;
    }

    public List<BarEntry> getEntries() {
        return entries;
    }

    public void setColors(int... colors) {
        this.colors = colors;
    }

    public int getColor(int index) {
        return colors[index % colors.length];
    }

    public void setDrawValues(boolean enabled) {
        drawValues = enabled;
    }

    public boolean isDrawValuesEnabled() {
        return drawValues;
    }

    /**
     * The entry whose x is the given one, or null.
     */
    public BarEntry getEntryForXValue(float x) {
        for (BarEntry entry : entries) {
            if (entry.getX() == x) {
                return entry;
            }
        }
        return null;
    }
}
