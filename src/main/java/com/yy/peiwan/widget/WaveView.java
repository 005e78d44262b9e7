/*
 * A started wave redraws itself every animation frame: onDraw draws the rings for the time elapsed
 * since setWaveStart and then asks for the next frame. Stopping hides the view, and the next
 * onDraw returns early without asking again, which ends the loop.
 */
package com.yy.peiwan.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * A voice wave round an avatar: while started, rings grow out from the centre and fade.
 */
public class WaveView extends View {

    private static final long PERIOD_MS = 1200;
    /**
     * The rings are spaced PERIOD_MS / RINGS apart in time, here 600 ms, so one is half grown
     * while the other starts.
     */
    private static final int RINGS = 2;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private boolean started;
    private long startTime;

    public WaveView(Context context) {
        this(context, null);
    }

    public WaveView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(3 * getResources().getDisplayMetrics().density);
        paint.setColor(0xFFFF6FA0);
    }

    /** Shows and animates the wave, or stops and hides it. */
    public void setWaveStart(boolean start) {
        if (start == started) {
            return;
        }
        started = start;
        // Starting again resets the phase, so every start begins with a ring at its smallest size.
        startTime = System.currentTimeMillis();
        setVisibility(start ? VISIBLE : GONE);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (!started) {
            return;
        }
        float maxRadius = Math.min(getWidth(), getHeight()) / 2f;
        long elapsed = System.currentTimeMillis() - startTime;
        for (int i = 0; i < RINGS; i++) {
            // Phase runs 0 to 1 over a period. For example, at elapsed 300 ring 1 gets (300 + 600)
            // % 1200 = 900, so phase 0.75, alpha 63 and a radius of 0.9 times the largest.
            float phase = ((elapsed + i * PERIOD_MS / RINGS) % PERIOD_MS) / (float) PERIOD_MS;
            paint.setAlpha((int) (255 * (1 - phase)));
            canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, maxRadius * (0.6f + 0.4f * phase), paint);
        }
        // Keeps the loop going only while started; a stopped view returns above and schedules
        // nothing.
        postInvalidateOnAnimation();
    }
}
