/*
 * Stand-in for Spotlight 1.x, which the registries do not serve: only the members that Jump Hunter
 * calls. start() fades in a dark overlay over the activity with each target's title and
 * description below its view; with setClosedOnTouchedOutside(true) a touch removes it.
 */
package com.takusemba.spotlight;

import android.animation.TimeInterpolator;
import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.takusemba.spotlight.target.SimpleTarget;

/**
 * Puts every target's title and description on one dark overlay at the same time, with no lit
 * shape cut out around the target's view, unlike Spotlight, which lights up each target's shape in
 * turn.
 */
public class Spotlight {
    private Activity activity;
    private long duration;
    private TimeInterpolator animation;
    private SimpleTarget[] targets = new SimpleTarget[0];
    private boolean closedOnTouchedOutside;
    private OnSpotlightStateChangedListener listener;

    private Spotlight(Activity activity) {
        this.activity = activity;
    }

    public static Spotlight with(Activity activity) {
        return new Spotlight(activity);
    }

    public Spotlight setDuration(long duration) {
        this.duration = duration;
        return this;
    }

    public Spotlight setAnimation(TimeInterpolator animation) {
        this.animation = animation;
        return this;
    }

    public Spotlight setTargets(SimpleTarget... targets) {
        this.targets = targets;
        return this;
    }

    public Spotlight setClosedOnTouchedOutside(boolean closedOnTouchedOutside) {
        this.closedOnTouchedOutside = closedOnTouchedOutside;
        return this;
    }

    public Spotlight setOnSpotlightStateListener(OnSpotlightStateChangedListener listener) {
        this.listener = listener;
        return this;
    }

    public void start() {
        final ViewGroup decorView = (ViewGroup) activity.getWindow().getDecorView();
        final FrameLayout overlay = new FrameLayout(activity);
        overlay.setBackgroundColor(0xCC000000);
        for (SimpleTarget target : targets) {
            int[] location = new int[2];
            target.getPoint().getLocationInWindow(location);
            TextView text = new TextView(activity);
            text.setTextColor(Color.WHITE);
            text.setText(target.getTitle() + "\n" + target.getDescription());
            text.setPadding(32, 0, 32, 0);
            text.setY(location[1] + target.getPoint().getHeight() / 2f + target.getShape().getRadius());
            overlay.addView(text);
        }
        overlay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (closedOnTouchedOutside) {
                    decorView.removeView(overlay);
                    if (listener != null) {
                        listener.onEnded();
                    }
                }
            }
        });
        decorView.addView(overlay, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        overlay.setAlpha(0f);
        overlay.animate().alpha(1f).setDuration(duration).setInterpolator(animation);
        if (listener != null) {
            listener.onStarted();
        }
    }
}
