package com.yy.mobile.image;

import android.graphics.Bitmap;

/**
 * How a picture is written back: its file format and how it is scaled into the size limit.
 */
public class ImageOptions {

    /** The longest side a written picture keeps. */
    public static final int MAX_SIDE = 1280;

    public enum Format {
        JPEG(Bitmap.CompressFormat.JPEG),
        PNG(Bitmap.CompressFormat.PNG);

        private final Bitmap.CompressFormat compressFormat;

        Format(Bitmap.CompressFormat compressFormat) {
            this.compressFormat = compressFormat;
        }

        public Bitmap.CompressFormat getCompressFormat() {
            return compressFormat;
        }
    }

    public enum Scale {
        /** Scaled down, keeping its shape, until both sides fit MAX_SIDE. */
        FIT
    }

    public final Format format;
    public final Scale scale;

    public ImageOptions(Format format, Scale scale) {
        this.format = format;
        this.scale = scale;
    }
}
