/*
 * Draws three dots on the view's vertical centre line, at the left edge, the horizontal centre and
 * the right edge, with exactly one dot in the active colour. A runnable that reposts itself moves
 * the active dot every 250 ms while the view is visible. The attach, detach and visibility
 * callbacks each remove pending runs before posting again, so only one timing chain runs at a
 * time.
 */
package com.yy.peiwan.baseui.widget.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

@Deprecated
public class BoxRunDotView extends View {

    private float dotRadius;
    private int activeColor, inactiveColor;

    private Paint paint;
    private int currentDot = 0;
    /**
     * The increment runs before the scheduled redraw happens, so the next draw uses the new index.
     * It cycles 0, 1, 2, 0 and stops reposting once this view is not VISIBLE.
     */
    private Runnable dotRunnable = new Runnable() {

        @Override
        public void run() {
            invalidate();
            currentDot++;
            if (currentDot >= 3)
                currentDot = 0;
            if (getVisibility() == View.VISIBLE)
                postDelayed(dotRunnable, 250);
        }
    };

    public BoxRunDotView(Context context) {
        this(context, null);
    }

    public BoxRunDotView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BoxRunDotView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    /**
     * Rounds to the nearest pixel. For example, 3 dp at density 2.75 gives 8.25 + 0.5 = 8.75,
     * which truncates to 8.
     */
    public static int dpToPx(Context context, float dp) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dp * scale + 0.5f);
    }

    private void init(Context context) {
        dotRadius = dpToPx(context, 3);
        activeColor = Color.parseColor("#4f80ff");
        inactiveColor = Color.parseColor("#4dffffff");

        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStyle(Paint.Style.FILL);

    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        int center = getHeight() / 2;
        // The left centre is placed at the radius and the right centre at width minus the radius,
        // so both outer dots touch the edges without being clipped.
        float left = (int) dotRadius;
        paint.setColor(currentDot == 0 ? activeColor : inactiveColor);
        canvas.drawCircle(left, center, dotRadius, paint);

        float middle = getWidth() / 2;
        paint.setColor(currentDot == 1 ? activeColor : inactiveColor);
        canvas.drawCircle(middle, center, dotRadius, paint);

        float right = (int) (getWidth() - dotRadius);
        paint.setColor(currentDot == 2 ? activeColor : inactiveColor);
        canvas.drawCircle(right, center, dotRadius, paint);
    }

    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        // Removing first keeps a second chain from starting. Two chains would advance the dot
        // twice as fast.
        removeCallbacks(dotRunnable);
        if (visibility == View.VISIBLE) {
            post(dotRunnable);
        }
        super.onVisibilityChanged(changedView, visibility);
    }

    @Override
    public void setVisibility(int v) {
        removeCallbacks(dotRunnable);
        if (v == View.VISIBLE) {
            post(dotRunnable);
        }
        super.setVisibility(v);
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(dotRunnable);
        super.onDetachedFromWindow();
    }

    @Override
    protected void onAttachedToWindow() {
        // Attaching restarts the cycle even if an earlier run was still pending.
        super.onAttachedToWindow();
        removeCallbacks(dotRunnable);
        post(dotRunnable);
    }
}
