/*
 * Draws the ImageView's picture through an extra zoom matrix and drives that matrix from touch
 * gestures. Every touch goes to a ScaleGestureDetector and a GestureDetector. Pinch and double tap
 * both end in zoomTo, which clamps the target, updates the matrix and the scale field together and
 * redraws. A drag moves the matrix only while zoomed. onDraw applies the matrix to the canvas
 * before the ImageView draws, so zoom sits on top of the view's own image matrix, and shownRect
 * maps a tap back through both matrices.
 */
package com.yy.mobile.ui.widget.photoView;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

/**
 * An image view that zooms: pinch between 1 and the maximum scale, double tap steps through 1,
 * the medium and the maximum scale, drag pans a zoomed picture. A tap on the picture is reported
 * to the OnPhotoTapListener.
 */
public class PhotoView extends ImageView {

    private float mediumScale = 1.75f;
    private float maximumScale = 3.0f;
    /**
     * The factor currently held in zoom. Only zoomTo changes it, and zoomTo scales the matrix
     * relative to this value, so the two must stay in step.
     */
    private float scale = 1.0f;

    /**
     * Holds both the zoom and any panning from drags, applied in onDraw over the ImageView's own
     * image matrix.
     */
    private final Matrix zoom = new Matrix();
    private PhotoViewAttacher.OnPhotoTapListener photoTapListener;
    private final GestureDetector gestureDetector;
    private final ScaleGestureDetector scaleDetector;

    public PhotoView(Context context) {
        this(context, null);
    }

    public PhotoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                RectF shown = shownRect();
                if (photoTapListener != null && shown != null && shown.contains(e.getX(), e.getY())) {
                    // Reports the tap as a fraction of the drawn picture, e.g. a shown rect with
                    // left 100 and width 400 and a tap at x 300 gives (300 - 100) / 400 = 0.5.
                    photoTapListener.onPhotoTap(PhotoView.this, (e.getX() - shown.left) / shown.width(),
                            (e.getY() - shown.top) / shown.height());
                    return true;
                }
                return false;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                // Steps through the scales: below medium goes to medium, below maximum goes to
                // maximum, otherwise back to 1; with the defaults 1 → 1.75 → 3 → 1.
                float target = scale < mediumScale ? mediumScale : scale < maximumScale ? maximumScale : 1.0f;
                zoomTo(target, e.getX(), e.getY());
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float dx, float dy) {
                // Panning only applies when zoomed in; at scale 1 the scroll is left unconsumed.
                // dx and dy are the distance scrolled since the last event, so they are negated to
                // move the picture with the finger.
                if (scale > 1.0f) {
                    zoom.postTranslate(-dx, -dy);
                    invalidate();
                }
                return scale > 1.0f;
            }

            @Override
            public void onLongPress(MotionEvent e) {
                performLongClick();
            }
        });
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                // getScaleFactor is the change since the previous onScale, so multiplying builds a
                // running total, which zoomTo then clamps.
                zoomTo(scale * detector.getScaleFactor(), detector.getFocusX(), detector.getFocusY());
                return true;
            }
        });
    }

    public void setOnPhotoTapListener(PhotoViewAttacher.OnPhotoTapListener listener) {
        photoTapListener = listener;
    }

    public float getScale() {
        return scale;
    }

    public float getMediumScale() {
        return mediumScale;
    }

    public void setMediumScale(float mediumScale) {
        this.mediumScale = mediumScale;
    }

    public float getMaximumScale() {
        return maximumScale;
    }

    public void setMaximumScale(float maximumScale) {
        this.maximumScale = maximumScale;
    }

    private void zoomTo(float target, float focusX, float focusY) {
        // Clamps to the range 1..maximumScale, e.g. 1.5 × a pinch factor of 3 = 4.5 becomes 3 with
        // the default maximum.
        target = Math.max(1.0f, Math.min(target, maximumScale));
        if (target == 1.0f) {
            // Reaching 1 resets the matrix, which also drops any panning, so the picture returns
            // to its unzoomed place.
            zoom.reset();
        } else {
            // Scales by the ratio to the current scale around the focus point, which keeps that
            // point fixed on screen, e.g. from 1.75 to 3 the matrix is multiplied by about 1.714.
            zoom.postScale(target / scale, target / scale, focusX, focusY);
        }
        scale = target;
        invalidate();
    }

    /** Where the picture is drawn in the view, zoom included; null without a picture. */
    private RectF shownRect() {
        Drawable d = getDrawable();
        if (d == null) {
            return null;
        }
        // Maps the picture's bounds the way it is drawn: the image matrix first, then the padding
        // offset, then the zoom that onDraw applies outermost.
        RectF rect = new RectF(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
        getImageMatrix().mapRect(rect);
        rect.offset(getPaddingLeft(), getPaddingTop());
        zoom.mapRect(rect);
        return rect;
    }

    @Override
    protected void onDraw(android.graphics.Canvas canvas) {
        // Saving and restoring keeps the zoom from leaking into anything drawn after the picture.
        int count = canvas.save();
        canvas.concat(zoom);
        super.onDraw(canvas);
        canvas.restoreToCount(count);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning true for every event keeps the rest of each gesture coming to this view, since
        // Android only sends later events to a view that consumed the down event.
        scaleDetector.onTouchEvent(event);
        gestureDetector.onTouchEvent(event);
        return true;
    }
}
