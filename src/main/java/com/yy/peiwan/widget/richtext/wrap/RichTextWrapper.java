/*
 * setText sends each non-null text through RichTextManager with only the emoticon feature
 * requested and shows the result in the wrapped view.
 */
package com.yy.peiwan.widget.richtext.wrap;

import android.widget.TextView;

import com.yy.peiwan.widget.richtext.RichTextManager;

import java.util.Collections;

/**
 * A TextView whose texts show their emoticons as pictures.
 */
public class RichTextWrapper {

    private final TextView textView;

    public RichTextWrapper(TextView textView) {
        this.textView = textView;
    }

    public TextView getTextView() {
        return textView;
    }

    public void setText(CharSequence text) {
        // A null text is passed straight through and clears the view, without calling the parser.
        textView.setText(text == null ? null : RichTextManager.getInstance().parseFeatures(textView.getContext(), text,
                Collections.singletonList(RichTextManager.Feature.EMOTICON)));
    }
}
