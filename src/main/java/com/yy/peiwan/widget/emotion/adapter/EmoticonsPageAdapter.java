package com.yy.peiwan.widget.emotion.adapter;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.GridView;

import com.yy.mobile.richtext.EmoticonFilter;

import java.util.List;

/**
 * Splits the emoticons into pages of pageSize cells (the last cell of each the delete key), shown
 * as grids of columns columns.
 */
public class EmoticonsPageAdapter {

    private final Context context;
    private final List<EmoticonFilter.SmileItem> smiles;
    private final EmoticonsGridAdapter.IEmoticonsInsertListener<EmoticonFilter.SmileItem> listener;
    private final int perPage;
    private final int columns;

    public EmoticonsPageAdapter(Context context, List<EmoticonFilter.SmileItem> smiles,
                                EmoticonsGridAdapter.IEmoticonsInsertListener listener, int pageSize, int columns) {
        this.context = context;
        this.smiles = smiles;
        this.listener = listener;
        this.perPage = Math.max(1, pageSize - 1);
        this.columns = columns;
    }

    public int getCount() {
        return Math.max(1, (smiles.size() + perPage - 1) / perPage);
    }

    /** Adds page position's grid to container and returns it. */
    public Object instantiateItem(ViewGroup container, int position) {
        int from = Math.min(smiles.size(), position * perPage);
        int to = Math.min(smiles.size(), from + perPage);
        GridView grid = new GridView(context);
        grid.setNumColumns(columns);
        grid.setAdapter(new EmoticonsGridAdapter(context, smiles.subList(from, to), listener));
        container.addView(grid);
        return grid;
    }
}
