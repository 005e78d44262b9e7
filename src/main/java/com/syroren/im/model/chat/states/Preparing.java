package com.syroren.im.model.chat.states;

import com.syroren.im.model.chat.Message;

/**
 * The content is being prepared (e.g. its file uploaded); progress tells how far.
 */
public final class Preparing implements Message.State {
    public interface Progress {
    }

    /** A share of the work done, from 0 to 1. */
    public static final class ScalarProgress implements Progress {
        public final float value;

        public ScalarProgress(float value) {
            this.value = value;
        }

        @Override
        public String toString() {
            return "ScalarProgress{" + value + "}";
        }
    }

    private final Progress progress;

    public Preparing() {
        this(null);
    }

    public Preparing(Progress progress) {
        this.progress = progress;
    }

    public Progress getProgress() {
        return progress;
    }

    @Override
    public String toString() {
        return "Preparing{" + progress + "}";
    }
}
