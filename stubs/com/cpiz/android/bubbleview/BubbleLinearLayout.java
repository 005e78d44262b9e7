// Stand-in for BubbleView's BubbleLinearLayout (not served): a vertical LinearLayout drawn as a
// rounded bubble with an arrow at the top or the bottom.
package com.cpiz.android.bubbleview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * Paints a rounded body with an arrow on the padded edge behind its children; colour, arrow size
 * and corner radius are fixed here, where BubbleView reads them from XML attributes.
 */
public class BubbleLinearLayout extends LinearLayout implements BubbleStyle {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path path = new Path();
    private final int arrow;
    private ArrowDirection direction = ArrowDirection.Up;

    public BubbleLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWillNotDraw(false);
        arrow = (int) (8 * getResources().getDisplayMetrics().density);
        paint.setColor(Color.parseColor("#ff333333"));
        setArrowDirection(ArrowDirection.Up);
    }

    public void setArrowDirection(ArrowDirection direction) {
        this.direction = direction;
        setPadding(0, direction == ArrowDirection.Up ? arrow : 0, 0, direction == ArrowDirection.Down ? arrow : 0);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int w = getWidth();
        int h = getHeight();
        RectF body = new RectF(getPaddingLeft(), getPaddingTop(), w - getPaddingRight(), h - getPaddingBottom());
        path.reset();
        path.addRoundRect(body, arrow, arrow, Path.Direction.CW);
        if (direction == ArrowDirection.Up) {
            path.moveTo(w / 2f - arrow, arrow);
            path.lineTo(w / 2f, 0);
            path.lineTo(w / 2f + arrow, arrow);
        } else {
            path.moveTo(w / 2f - arrow, h - arrow);
            path.lineTo(w / 2f, h);
            path.lineTo(w / 2f + arrow, h - arrow);
        }
        path.close();
        canvas.drawPath(path, paint);
        super.onDraw(canvas);
    }
}
