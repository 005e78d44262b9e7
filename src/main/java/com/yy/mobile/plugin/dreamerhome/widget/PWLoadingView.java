package com.yy.mobile.plugin.dreamerhome.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;

/**
 * Spinner of 12 strips, one every 30 degrees, redrawn every 100 ms.
 */
public class PWLoadingView extends View {


    private static final String TAG = "PWLoadingView";

    private Paint paint;

    // 条形的宽度
    private int stripWidth;
    // 条形的高度
    private int stripHeight;
    // 条形的颜色
    private String[] stripColors = {"#bbbbbb", "#aaaaaa", "#999999", "#888888", "#777777", "#666666"};
    // 绘制每个图形
    private Rect stripRect;
    // 当前效果, 设置0-11
    private int currentFrame = 0;
    // 图片大小
    private int size;

    private int height;

    private void initPaint() {
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    }

    public PWLoadingView(Context context) {
        this(context, null);
    }

    public PWLoadingView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PWLoadingView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaint();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthSpecMode = MeasureSpec.getMode(widthMeasureSpec);
        int heightSpecMode = MeasureSpec.getMode(heightMeasureSpec);
        //1、在wrap_content模式下，设置默认宽和高
        if (widthSpecMode == MeasureSpec.AT_MOST || heightSpecMode == MeasureSpec.AT_MOST) {
            // If either side is wrap_content, the view is a fixed 100 px square that ignores the
            // limit.
            size = 100;//px
        } else {
            //2、在精准模式和不精准模式下，都取宽和高中的最小值。（2.1是为了区分那个更小，从而设置正确的圆的直径，2.2是为了区分正方形和长方形，取最小的那个边作为圆的直径）
            size = MeasureSpec.getSize(widthMeasureSpec);  //获取宽
            height = MeasureSpec.getSize(heightMeasureSpec);  //获取高
            size = Math.min(size, height);
        }
        // Size 120 gives strips 10 px wide and 40 px tall. Below 12 px the strips are 0 wide.
        stripWidth = size / 12;
        stripHeight = 4 * stripWidth;
        setMeasuredDimension(size, size);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // 绘制条
        if (stripRect == null) {
            // Built once from the size at the first draw and reused for every frame; the strip
            // hangs from the top center.
            int stripLeft = (size - stripWidth) / 2;
            int stripTop = 0;
            int stripRight = (size + stripWidth) / 2;
            int stripBottom = stripHeight;
            stripRect = new Rect(stripLeft, stripTop, stripRight, stripBottom);
        }

        // 循环绘制12个条, 每画一个需要旋转一定角度
        for (int i = 0; i < 12; i++) {
            // 先设置颜色
            if (i - currentFrame >= 5) {
                // With k = (i - currentFrame + 12) % 12, strips k = 0..4 get stripColors[k] and
                // the other seven get stripColors[5]. For example, currentFrame 10 and i 1 give k
                // 3.
                paint.setColor(Color.parseColor(stripColors[5]));
            } else if (i - currentFrame >= 0 && i - currentFrame < 5) {
                paint.setColor(Color.parseColor(stripColors[i - currentFrame]));
            } else if (i - currentFrame >= -7 && i - currentFrame < 0) {
                paint.setColor(Color.parseColor(stripColors[5]));
            } else if (i - currentFrame >= -11 && i - currentFrame < -7) {
                paint.setColor(Color.parseColor(stripColors[12 + (i - currentFrame)]));
            }
            canvas.drawRect(stripRect, paint);
            // Rotations accumulate; twelve 30 degree turns make a full circle.
            canvas.rotate(30, size / 2, size / 2);
        }

        // The frame runs 0..11, so one lap takes 1.2 s.
        currentFrame += 1;
        if (currentFrame > 11) {
            currentFrame = 0;
        }
        // Each draw schedules the next, so the animation continues as long as the view is drawn.
        postInvalidateDelayed(100);
    }
}
