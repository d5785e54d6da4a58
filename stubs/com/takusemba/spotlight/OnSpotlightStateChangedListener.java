/*
 * Stand-in for Spotlight 1.x, which the registries do not serve: only the members that Jump Hunter
 * calls.
 */
package com.takusemba.spotlight;

public interface OnSpotlightStateChangedListener {
    void onStarted();

    void onEnded();
}
