package com.yy.mobile.plugin.dreamerhome.widget.flowtag;

import java.util.List;

/**
 * Three hooks: one per changed tag, one for any change, one for clearing.
 */
public interface OnTagSelectListener {
    /**
     * called when a tag's selection changed
     *
     * @param parent             FlowTagLayout which holds the target tag
     */
    void onTagSelected(
            FlowTagLayout parent, List<Integer> selectedList, int position, boolean isAdd);

    void onSelectionChanged();

    void onSelectionCleared();
}
