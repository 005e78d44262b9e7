package com.yy.peiwan.im.item;

/**
 * One row of a ListViewMenu: its text and what a tap on it does.
 */
public class ListViewMenuItem {

    public interface OnClickListener {
        void onClick();
    }

    public String text;
    public OnClickListener clickListener;

    public ListViewMenuItem(String text, OnClickListener clickListener) {
        this.text = text;
        this.clickListener = clickListener;
    }
}
