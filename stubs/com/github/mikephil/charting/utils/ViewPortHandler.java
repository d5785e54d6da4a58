/*
 * Stand-in for part of MPAndroidChart 3.0, which the registries do not serve: only the members
 * that Jump Hunter calls.
 */
package com.github.mikephil.charting.utils;

/**
 * Handed to value formatters; the stand-in chart keeps no view port state.
 */
public class ViewPortHandler {
}
