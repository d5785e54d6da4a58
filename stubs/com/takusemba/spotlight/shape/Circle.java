/*
 * Stand-in for Spotlight 1.x, which the registries do not serve: only the members that Jump Hunter
 * calls.
 */
package com.takusemba.spotlight.shape;

public class Circle {
    private float radius;

    public Circle(float radius) {
        this.radius = radius;
    }

    public float getRadius() {
        return radius;
    }
}
