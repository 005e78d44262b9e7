/*
 * Renders a text label as an inline ticket image. createBackground builds a nine-patch drawable
 * from the resource given to the constructor. AirTicketSpan draws that drawable stretched to the
 * label's measured width, then paints the label over it. getSize must run before draw, because it
 * rewrites the drawable bounds that draw and the inherited ImageSpan drawing both read.
 * TicketClickSpan hands clicks to the clickListener reached through its enclosing filter.
 */
package com.yy.peiwan.widget.richtext;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.NinePatchDrawable;
import android.text.style.ClickableSpan;
import android.text.style.ImageSpan;
import android.view.View;

import com.yy.common.util.AppEnv;
import com.yy.mobile.richtext.RichTextFilter;
import com.yy.mobile.util.ScreenUtil;

public abstract class AirTicketFilter extends RichTextFilter {
    /**
     * Drawable resource holding the nine-patch bitmap; only createBackground reads it.
     */
    private final int resId;

    /**
     * Overwritten by each createBackground call, which also returns the same drawable.
     */
    protected Drawable background;

    public AirTicketFilter(int resId) {
        this.resId = resId;
    }

    protected Drawable createBackground(Context context) {
        Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), resId);
        // The chunk carries the nine-patch stretch regions, so the drawable can widen around the
        // label while its edges keep their shape.
        byte[] padding = bitmap.getNinePatchChunk();
        background = new NinePatchDrawable(context.getResources(), bitmap, padding, null, null);
        int width = background.getIntrinsicWidth();
        int height = background.getIntrinsicHeight();
        // Non-positive intrinsic sizes are clamped to 0. AirTicketSpan keeps the height set here
        // but replaces the width in getSize.
        background.setBounds(0, 0, width > 0 ? width : 0, height > 0 ? height : 0);
        return background;
    }

    /**
     * Non-static inner class, so each span is created through an instance of the filter.
     */
    public class AirTicketSpan extends ImageSpan {
        String text;
        /**
         * No cap on the span width unless the maxWidth constructor supplies one.
         */
        private int maxWidth = Integer.MAX_VALUE;
        private int textSize = 12;// dp
        private int textOffsetX = 13;// dp
        private int padding = 16;//dp

        /**
         * Converts the dp defaults to pixels; at density 2, 12dp of text becomes 24px. The
         * maxWidth constructor converts them through this one as well.
         */
        public AirTicketSpan(Drawable b, int source, String text) {
            super(b, source);
            this.text = text;
            textSize = ScreenUtil.dip2px(AppEnv.getInstance().getContext(), textSize);
            textOffsetX = ScreenUtil.dip2px(AppEnv.getInstance().getContext(), textOffsetX);
            padding = ScreenUtil.dip2px(AppEnv.getInstance().getContext(), padding);
        }

        /**
         * Aligns the span to the line bottom and caps its width, in pixels, at maxWidth as
         * compared in getSize.
         */
        public AirTicketSpan(Drawable b, String text, int maxWidth) {
            this(b, ALIGN_BOTTOM, text);
            this.maxWidth = maxWidth;
        }

        /**
         * Baseline-aligned and with no width cap.
         */
        public AirTicketSpan(Drawable b, String text) {
            this(b, ALIGN_BASELINE, text);
        }

        /**
         * Returns the size.
         */
        @Override
        public int getSize(Paint paint, CharSequence text,
                           int start, int end,
                           Paint.FontMetricsInt fm) {
            Drawable d = getDrawable();
            Rect rect = d.getBounds();

            // Gives the line an ascent equal to the drawable's full height and nothing below the
            // baseline, so the line is tall enough to hold the ticket.
            if (fm != null) {
                fm.ascent = -rect.bottom;
                fm.descent = 0;

                fm.top = fm.ascent;
                fm.bottom = 0;
            }
            int width = rect.width();
            int height = rect.height();

            paint.setTextSize(textSize);
            float textLen = paint.measureText(this.text);
            // Example: a label measuring 100px plus 32px of padding (16dp at density 2) gives 132.
            // With maxWidth 120 the span is 120 wide. The cast drops the fractional part of the
            // text length.
            width = Math.min(maxWidth, (int) (textLen + padding));

            // Keeps the height from createBackground but stores the new width in the drawable,
            // which super.draw then paints stretched to that width.
            d.setBounds(0, 0, width, height);

            return width;
        }

        @Override
        public void draw(Canvas canvas, CharSequence text,
                         int start, int end, float x,
                         int top, int y, int bottom, Paint paint) {

            final Paint.FontMetricsInt fm2;

            paint.setTextSize(textSize);
            fm2 = paint.getFontMetricsInt();

            // This is measured with the span's text size, the same size the text is drawn with.
            float textHeightSum = (float) Math.ceil(fm2.descent - fm2.ascent);
            float _textPaint = paint.measureText(this.text);

            Drawable b = getDrawable();
            Rect rect = b.getBounds();
            int width = rect.width();
            int height = rect.height();

            // The label starts textOffsetX pixels to the right of the span's left edge.
            float textX = x + textOffsetX;

            float textY;

            float scale = AppEnv.getInstance().getContext()
                    .getResources().getDisplayMetrics().density;

            // Centres the text height against the drawable height from baseline y; for example,
            // height 60 and text height 32 give textY = y + 14. At density 3 or more the label
            // moves up one further dp.
            if (scale >= 3) {
                textY = y + (height - textHeightSum) / 2 - ScreenUtil.dip2px(AppEnv.getInstance().getContext(), 1);
            } else {
                textY = y + (height - textHeightSum) / 2;
            }

            // The background is drawn first so the label lands on top of it.
            super.draw(canvas, text, start, end, x, top, y, bottom, paint);

            // save/restore undoes the translate, so the caller's canvas keeps its transform for
            // later drawing.
            canvas.save();
            canvas.translate(textX, textY);
            int color = 0xFFFAC200;
            // An opaque ARGB colour with underlining, set on the paint object the caller passed
            // in.
            paint.setColor(color);
            paint.setUnderlineText(true);
            paint.setTextSize(textSize);
            canvas.drawText(this.text, 0, 0, paint);
            canvas.restore();
        }

    }

    public class TicketClickSpan extends ClickableSpan {
        /**
         * Does nothing while no listener is set; otherwise it passes the clicked view and this
         * span.
         */
        @Override
        public void onClick(View widget) {
            if (clickListener != null) {
                clickListener.onTicketClick(widget, this);
            }
        }
    }
}
