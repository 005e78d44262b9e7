/*
 * Keeps the frame in the picture's own pixels and converts to view pixels only to draw or to read
 * touches, through layoutScale, which fits the picture into the view and records where it lands in
 * shown. Setting a picture, changing whether the ratio is fixed, changing the ratio while it is
 * fixed and rotating all go through resetFrame, so each discards the frame the user made. A press
 * near the frame's lower right corner starts a resize, any other press a move; both keep the frame
 * within the picture. getCroppedImage rounds the frame and cuts that area from the current,
 * possibly rotated, bitmap.
 */
package com.yy.mobile.ui.widget.cropper;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * Shows a picture fitted into the view under a crop frame. The frame is kept in picture pixels:
 * at first the largest frame of the aspect ratio, centred. While enabled the user drags the frame,
 * or resizes it from its lower right corner; getCroppedImage cuts the framed pixels out.
 */
public class CropImageView extends View {

    /**
     * Smallest width and height, in picture pixels, a resize allows before a fixed ratio
     * recomputes the height.
     */
    private static final float MIN_FRAME = 32f;

    private Bitmap bitmap;
    private final RectF frame = new RectF();
    private boolean fixedAspectRatio;
    private int aspectX = 1;
    private int aspectY = 1;

    private final Paint framePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint maskPaint = new Paint();
    private final RectF shown = new RectF();

    private boolean resizing;
    private float lastX;
    private float lastY;

    public CropImageView(Context context) {
        this(context, null);
    }

    public CropImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        framePaint.setStyle(Paint.Style.STROKE);
        framePaint.setColor(0xffffffff);
        framePaint.setStrokeWidth(3f);
        maskPaint.setColor(0x99000000);
    }

    public void setImageBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
        resetFrame();
    }

    public void setFixedAspectRatio(boolean fixed) {
        fixedAspectRatio = fixed;
        resetFrame();
    }

    public void setAspectRatio(int x, int y) {
        // A zero or negative part would divide by zero or give a negative frame in resetFrame; an
        // unchanged ratio returns early so the user's frame is kept.
        if (x <= 0 || y <= 0 || (x == aspectX && y == aspectY)) {
            return;
        }
        aspectX = x;
        aspectY = y;
        // Without a fixed ratio the frame covers the whole picture, so a new ratio only takes
        // effect once fixing is turned on.
        if (fixedAspectRatio) {
            resetFrame();
        }
    }

    /** Turns the picture clockwise by the degrees; the frame starts again. */
    public void rotateBy(int degrees) {
        if (bitmap == null) {
            return;
        }
        Matrix matrix = new Matrix();
        matrix.postRotate(degrees);
        // The held bitmap becomes a rotated copy; at 90 or 270 degrees its width and height swap,
        // which is why the frame is rebuilt from the new size.
        bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
        resetFrame();
    }

    /** The framed pixels as a new bitmap; null without a picture. */
    public Bitmap getCroppedImage() {
        if (bitmap == null) {
            return null;
        }
        Rect cut = new Rect();
        frame.round(cut);
        // Rounding can push an edge a pixel past the picture, so the cut is clipped to the
        // bitmap's bounds.
        cut.intersect(0, 0, bitmap.getWidth(), bitmap.getHeight());
        if (cut.isEmpty()) {
            return null;
        }
        return Bitmap.createBitmap(bitmap, cut.left, cut.top, cut.width(), cut.height());
    }

    private void resetFrame() {
        if (bitmap == null) {
            frame.setEmpty();
            invalidate();
            return;
        }
        float w = bitmap.getWidth();
        float h = bitmap.getHeight();
        float fw = w;
        float fh = h;
        if (fixedAspectRatio) {
            // Widest frame of the ratio: full width with its matching height, or if that is too
            // tall, full height with its matching width; a 400x300 picture at 16:9 gives 400x225,
            // centred at top 37.5.
            fh = w * aspectY / aspectX;
            if (fh > h) {
                fh = h;
                fw = h * aspectX / aspectY;
            }
        }
        frame.set((w - fw) / 2, (h - fh) / 2, (w + fw) / 2, (h + fh) / 2);
        invalidate();
    }

    /** Picture pixels per view pixel, with the picture fitted and centred; fills shown. */
    private float layoutScale() {
        // The scale is view pixels per picture pixel, the smaller ratio so the whole picture
        // shows; a 1000x500 picture in a 500x500 view gets 0.5 and is drawn 500x250 with shown.top
        // at 125.
        float scale = Math.min(getWidth() / (float) bitmap.getWidth(), getHeight() / (float) bitmap.getHeight());
        float dw = bitmap.getWidth() * scale;
        float dh = bitmap.getHeight() * scale;
        shown.set((getWidth() - dw) / 2, (getHeight() - dh) / 2, (getWidth() + dw) / 2, (getHeight() + dh) / 2);
        return scale;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (bitmap == null || getWidth() == 0 || getHeight() == 0) {
            return;
        }
        float scale = layoutScale();
        canvas.drawBitmap(bitmap, null, shown, null);
        // The frame in view pixels: picture pixels times the scale, offset by where the picture is
        // drawn.
        RectF f = new RectF(shown.left + frame.left * scale, shown.top + frame.top * scale,
                shown.left + frame.right * scale, shown.top + frame.bottom * scale);
        // Bands above and below span the full width, the left and right bands only the frame's
        // height, so no area is dimmed twice.
        canvas.drawRect(shown.left, shown.top, shown.right, f.top, maskPaint);
        canvas.drawRect(shown.left, f.bottom, shown.right, shown.bottom, maskPaint);
        canvas.drawRect(shown.left, f.top, f.left, f.bottom, maskPaint);
        canvas.drawRect(f.right, f.top, shown.right, f.bottom, maskPaint);
        canvas.drawRect(f, framePaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled() || bitmap == null || getWidth() == 0) {
            return false;
        }
        float scale = layoutScale();
        // Touch points in picture pixels, so move and resize work in the frame's own coordinates.
        float x = (event.getX() - shown.left) / scale;
        float y = (event.getY() - shown.top) / scale;
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // A grab zone of 48 view pixels each way from the lower right corner, converted to
                // picture pixels.
                float corner = 48f / scale;
                resizing = Math.abs(x - frame.right) < corner && Math.abs(y - frame.bottom) < corner;
                break;
            case MotionEvent.ACTION_MOVE:
                if (resizing) {
                    resize(x, y);
                } else {
                    // lastX and lastY hold the previous event's picture position, stored at the
                    // end of every event including the press, so this is the step since then.
                    move(x - lastX, y - lastY);
                }
                invalidate();
                break;
            default:
                break;
        }
        lastX = x;
        lastY = y;
        return true;
    }

    private void move(float dx, float dy) {
        // The step is clamped so the frame stops at the picture's edges; a frame at left 10
        // dragged 30 to the left moves only 10.
        dx = Math.max(-frame.left, Math.min(dx, bitmap.getWidth() - frame.right));
        dy = Math.max(-frame.top, Math.min(dy, bitmap.getHeight() - frame.bottom));
        frame.offset(dx, dy);
    }

    private void resize(float x, float y) {
        // The top left corner stays put; the lower right follows the finger but not past the
        // picture, and neither side goes under MIN_FRAME.
        float w = Math.max(MIN_FRAME, Math.min(x, bitmap.getWidth()) - frame.left);
        float h = Math.max(MIN_FRAME, Math.min(y, bitmap.getHeight()) - frame.top);
        if (fixedAspectRatio) {
            // With a fixed ratio the width leads; if the derived height runs past the bottom, the
            // height is cut to fit and the width derived back from it.
            h = w * aspectY / aspectX;
            if (frame.top + h > bitmap.getHeight()) {
                h = bitmap.getHeight() - frame.top;
                w = h * aspectX / aspectY;
            }
        }
        frame.right = frame.left + w;
        frame.bottom = frame.top + h;
    }
}
