/*
 * Stand-in for part of MPAndroidChart 3.0, which the registries do not serve: only the members
 * that Jump Hunter calls.
 */
package com.github.mikephil.charting.utils;

public class ColorTemplate {
    /**
     * Teal, amber, indigo and deep orange.
     */
    public static final int[] MATERIAL_COLORS = {0xFF009688, 0xFFFFC107, 0xFF3F51B5, 0xFFFF5722};
}
