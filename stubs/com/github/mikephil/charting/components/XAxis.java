/*
 * Stand-in for part of MPAndroidChart 3.0, which the registries do not serve: only the members
 * that Jump Hunter calls.
 */
package com.github.mikephil.charting.components;

/**
 * The stand-in chart draws x labels below the bars.
 */
public class XAxis extends AxisBase {
    /**
     * Only BOTTOM exists here; MPAndroidChart also has TOP and more.
     */
    public enum XAxisPosition { BOTTOM }

    public void setPosition(XAxisPosition position) {
    }
}
