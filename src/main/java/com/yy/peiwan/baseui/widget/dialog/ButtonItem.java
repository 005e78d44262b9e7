package com.yy.peiwan.baseui.widget.dialog;

/**
 * One button of a button-list dialog: its text and what a tap on it does.
 */
public class ButtonItem {

    public interface OnClickListener {
        void onClick();
    }

    private final String text;
    private final OnClickListener clickListener;

    public ButtonItem(String text, OnClickListener clickListener) {
        this.text = text;
        this.clickListener = clickListener;
    }

    public String getText() {
        return text;
    }

    public OnClickListener getClickListener() {
        return clickListener;
    }
}
