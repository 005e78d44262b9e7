// Stand-in for the SVGA player's SVGAImageView (SVGAPlayer-Android is served only by JitPack): an
// ImageView that plays its SVGADrawable loops times (0: for ever) and, when clearsAfterStop, clears
// it when done (fill mode Forward keeps the last frame, Backward the first). This stand-in renders
// no frames: it shows the drawable as it is.
package com.opensource.svgaplayer;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class SVGAImageView extends ImageView {

    public enum FillMode {
        Backward, Forward
    }

    private int loops;
    private FillMode fillMode = FillMode.Forward;
    private boolean clearsAfterStop = true;

    public SVGAImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public int getLoops() {
        return loops;
    }

    public void setLoops(int loops) {
        this.loops = loops;
    }

    public boolean getClearsAfterStop() {
        return clearsAfterStop;
    }

    public void setClearsAfterStop(boolean clearsAfterStop) {
        this.clearsAfterStop = clearsAfterStop;
    }

    public void setFillMode(FillMode fillMode) {
        this.fillMode = fillMode;
    }

    public void startAnimation() {
    }

    /** Stops; the drawable is cleared when clearsAfterStop. */
    public void stopAnimation() {
        if (clearsAfterStop) {
            setImageDrawable(null);
        }
    }
}
