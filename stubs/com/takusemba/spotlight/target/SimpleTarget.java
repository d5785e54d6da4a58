/*
 * Stand-in for Spotlight 1.x, which the registries do not serve: only the members that Jump Hunter
 * calls.
 */
package com.takusemba.spotlight.target;

import android.app.Activity;
import android.view.View;

import com.takusemba.spotlight.shape.Circle;

/**
 * A view to point at, with a title and a description shown beside it.
 */
public class SimpleTarget {
    private View point;
    private Circle shape;
    private String title;
    private String description;

    public View getPoint() {
        return point;
    }

    public Circle getShape() {
        return shape;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public static class Builder {
        private SimpleTarget target = new SimpleTarget();

        public Builder(Activity activity) {
        }

        public Builder setPoint(View view) {
            target.point = view;
            return this;
        }

        public Builder setShape(Circle shape) {
            target.shape = shape;
            return this;
        }

        public Builder setTitle(String title) {
            target.title = title;
            return this;
        }

        public Builder setDescription(String description) {
            target.description = description;
            return this;
        }

        public SimpleTarget build() {
            return target;
        }
    }
}
