package com.yy.mobile.plugin.dreamerhome.widget.flowtag;

import android.view.View;

/**
 * Receives clicks on single tags of a FlowTagLayout.
 */
public interface OnTagClickListener {
    /**
     * called when a tag is clicked
     *
     * @param parent   FlowTagLayout which holds the target tag
     * @param view     the clicked tag's view
     * @param position the index of the clicked tag
     */
    void onTagClick(FlowTagLayout parent, View view, int position);
}
