/*
 * Stand-in for AnimatedCircleLoadingView, which the registries do not serve: only the members that
 * Jump Hunter calls. It draws a turning arc after startIndeterminate, a full green circle after
 * stopOk, and nothing after resetLoading.
 */
package com.github.jlmd.animatedcircleloadingview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

public class AnimatedCircleLoadingView extends View {
    private enum State { NONE, LOADING, FINISHED }

    private State state = State.NONE;
    private float startAngle = 0;
    private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public AnimatedCircleLoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(8 * getResources().getDisplayMetrics().density);
    }

    public void startIndeterminate() {
        state = State.LOADING;
        invalidate();
    }

    public void stopOk() {
        state = State.FINISHED;
        invalidate();
    }

    public void resetLoading() {
        state = State.NONE;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float inset = paint.getStrokeWidth();
        float radius = Math.min(getWidth(), getHeight()) / 2f - inset;
        if (state == State.LOADING) {
            paint.setColor(0xFF2196F3);
            canvas.drawArc(getWidth() / 2f - radius, getHeight() / 2f - radius, getWidth() / 2f + radius,
                    getHeight() / 2f + radius, startAngle, 270, false, paint);
            startAngle = (startAngle + 6) % 360;
            postInvalidateOnAnimation();
        } else if (state == State.FINISHED) {
            paint.setColor(0xFF4CAF50);
            canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, radius, paint);
        }
    }
}
