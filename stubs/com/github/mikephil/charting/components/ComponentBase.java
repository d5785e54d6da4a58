/*
 * Stand-in for part of MPAndroidChart 3.0, which the registries do not serve: only the members
 * that Jump Hunter calls.
 */
package com.github.mikephil.charting.components;

/**
 * The stand-in chart draws no description or legend, so enabling them changes nothing.
 */
public abstract class ComponentBase {
    public void setEnabled(boolean enabled) {
    }
}
