/*
 * Draws an ImageView with selected corners cut to quarter-ellipse curves. draw renders the normal
 * view into an offscreen bitmap, erases each enabled corner with a DST_OUT paint, and copies the
 * result to the real canvas. Corner flags and radii come from XML attributes; a view built in code
 * keeps all corners square, because the flags default to false.
 */
package com.yy.common.Image;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.garvato.baseapi.R;

public class RoundAngleImageView extends ImageView {

    private Paint maskPaint;
    private Paint drawPaint;
    /**
     * Corner radii in pixels. The default of 5 stays raw pixels when attributes exist but omit
     * these values, and is scaled by density otherwise: at density 3, 5 becomes 15 px.
     */
    private int roundWidth = 5;
    private int roundHeight = 5;

    private boolean leftUpRound;
    private boolean leftDownRound;
    private boolean rightUpRound;
    private boolean rightDownRound;

    public RoundAngleImageView(Context context) {
        super(context);
        initAttributes(context, null);
    }

    public RoundAngleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttributes(context, attrs);
    }

    public RoundAngleImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initAttributes(context, attrs);
    }

    private void initAttributes(Context context, AttributeSet attrs) {
        if(attrs != null) {
            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.RoundAngleImageView);
            roundWidth = a.getDimensionPixelSize(R.styleable.RoundAngleImageView_roundWidth, roundWidth);
            roundHeight = a.getDimensionPixelSize(R.styleable.RoundAngleImageView_roundHeight, roundHeight);

            leftUpRound = a.getBoolean(R.styleable.RoundAngleImageView_leftUp, false);
            leftDownRound = a.getBoolean(R.styleable.RoundAngleImageView_leftDown, false);
            rightUpRound = a.getBoolean(R.styleable.RoundAngleImageView_rightUp, false);
            rightDownRound = a.getBoolean(R.styleable.RoundAngleImageView_rightDown, false);

            a.recycle();
        } else {
            float density = context.getResources().getDisplayMetrics().density;
            roundWidth = (int)(roundWidth * density);
            roundHeight = (int)(roundHeight * density);
        }

        maskPaint = new Paint();
        // DST_OUT clears the destination wherever the path is drawn, so each corner region becomes
        // fully transparent; only the colour's full alpha matters here.
        maskPaint.setColor(0xFFffffff);
        maskPaint.setAntiAlias(true);
        maskPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));

        drawPaint = new Paint();
        // With no xfermode, the masked bitmap is composited normally over what lies beneath the
        // view.
        drawPaint.setXfermode(null);
    }

    @Override
    public void draw(Canvas canvas) {
        // Bitmap.createBitmap rejects zero dimensions, so a view that has not been laid out draws
        // nothing.
        if (getWidth() <= 0 || getHeight() <= 0) {
            return;
        }
        // A full-size ARGB_8888 bitmap is allocated on every draw and recycled right after use;
        // its alpha channel carries the erased corners.
        Bitmap mask = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
        Canvas maskCanvas = new Canvas(mask);
        // Rendering the whole ImageView offscreen means the corner cuts apply to its background
        // and content alike.
        super.draw(maskCanvas);
        if (leftUpRound)
            drawLeftUpCorner( maskCanvas);
        if (leftDownRound)
            drawLeftDownCorner( maskCanvas);
        if (rightUpRound)
            drawRightUpCorner( maskCanvas);
        if (rightDownRound)
            drawRightDownCorner( maskCanvas);


        canvas.drawBitmap(mask,0,0, drawPaint);
        mask.recycle();

    }

    /**
     * Fills the area between the corner point and a quarter-ellipse. With both radii 15, the arc
     * of the oval in (0,0,30,30), starting at -90 degrees and sweeping -90, joins (15,0) to
     * (0,15), which are the path's current point and its start.
     */
    private void drawLeftUpCorner(Canvas canvas) {
        Path p = new Path();

        p.moveTo(0, roundHeight);
        p.lineTo(0, 0);
        p.lineTo(roundWidth, 0);
        p.arcTo(new RectF(0, 0, roundWidth * 2, roundHeight * 2),-90,-90);

        p.close();
        canvas.drawPath(p, maskPaint);
    }

    /**
     * Bottom-left mirror: the arc runs from 90 to 180 degrees of the oval that fills the 2×radius
     * box at the bottom-left.
     */
    private void drawLeftDownCorner(Canvas canvas) {
        Path p = new Path();

        p.moveTo(0, getHeight() - roundHeight);
        p.lineTo(0, getHeight());
        p.lineTo(roundWidth, getHeight());
        p.arcTo(new RectF(0, getHeight() - roundHeight * 2, 0 + roundWidth * 2,
                getHeight()), 90, 90);

        p.close();
        canvas.drawPath(p, maskPaint);
    }

    /**
     * Bottom-right: the arc runs from 0 to 90 degrees, from (width, height - roundHeight) to
     * (width - roundWidth, height).
     */
    private void drawRightDownCorner(Canvas canvas) {
        Path p = new Path();
        p.moveTo(getWidth() - roundWidth, getHeight());
        p.lineTo(getWidth(), getHeight());
        p.lineTo(getWidth(), getHeight() - roundHeight);
        p.arcTo(new RectF(getWidth() - roundWidth * 2, getHeight() - roundHeight * 2,
                getWidth(), getHeight()), 0, 90);

        p.close();
        canvas.drawPath(p, maskPaint);
    }

    /**
     * Top-right: the arc starts at -90 degrees, the oval's top point (width - roundWidth, 0), and
     * sweeps 90 degrees to (width, roundHeight).
     */
    private void drawRightUpCorner(Canvas canvas) {
        Path p = new Path();
        p.moveTo(getWidth(), roundHeight);
        p.lineTo(getWidth(), 0);
        p.lineTo(getWidth() - roundWidth, 0);
        p.arcTo(new RectF(getWidth() - roundWidth * 2, 0, getWidth(), 0 + roundHeight * 2),
                -90, 90);

        p.close();
        canvas.drawPath(p, maskPaint);
    }
}
