// Stand-in for the SVGA player's SVGAImageView (SVGAPlayer-Android is served only by JitPack): an
// ImageView that plays its SVGADrawable loops times (0: for ever) and, when clearsAfterStop, clears
// it when done. This stand-in renders no frames: it shows the drawable as it is, so the fill mode
// (which frame stays after the last loop) changes nothing.
package com.opensource.svgaplayer;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class SVGAImageView extends ImageView {

    public enum FillMode {
        Forward
    }

    private int loops;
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
