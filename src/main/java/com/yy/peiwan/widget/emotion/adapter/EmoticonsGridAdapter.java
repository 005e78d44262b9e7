/*
 * Each grid cell is an ImageView showing one SmileItem, and the last cell is always the shared
 * DELETE item. A tap passes the cell's item, emoticon or DELETE, to the insert listener, which
 * tells them apart by the item itself. Cells are reused through convertView and get their image,
 * description and click handler reset each time.
 */
package com.yy.peiwan.widget.emotion.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.garvato.baseapi.R;
import com.yy.mobile.richtext.EmoticonFilter;

import java.util.List;

/**
 * One page of the emoticon panel: its emoticons then the delete key; a tap hands the item to the
 * insert listener.
 */
public class EmoticonsGridAdapter extends BaseAdapter {

    public interface IEmoticonsInsertListener<T> {
        void onInsert(T item);
    }

    /**
     * One shared delete item for every page; its name string becomes the cell's content
     * description.
     */
    private static final EmoticonFilter.SmileItem DELETE =
            new EmoticonFilter.SmileItem(EmoticonFilter.DELETE_TAG, "删除", R.drawable.emoticon_del);

    private final Context context;
    private final List<EmoticonFilter.SmileItem> items;
    private final IEmoticonsInsertListener<EmoticonFilter.SmileItem> listener;

    public EmoticonsGridAdapter(Context context, List<EmoticonFilter.SmileItem> items,
                                IEmoticonsInsertListener<EmoticonFilter.SmileItem> listener) {
        this.context = context;
        this.items = items;
        this.listener = listener;
    }

    @Override
    public int getCount() {
        // One extra cell for the delete key, so an empty page still shows it.
        return items.size() + 1;
    }

    @Override
    public EmoticonFilter.SmileItem getItem(int position) {
        // Any position past the list is the delete key; with 20 emoticons, position 20 returns
        // DELETE.
        return position < items.size() ? items.get(position) : DELETE;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled ImageView is reused; anything else, or null, gets a new one.
        ImageView view = convertView instanceof ImageView ? (ImageView) convertView : new ImageView(context);
        // 8 dp padding converted to pixels; on a density of 3 that is 24 px.
        int padding = (int) (context.getResources().getDisplayMetrics().density * 8);
        view.setPadding(padding, padding, padding, padding);
        view.setAdjustViewBounds(true);
        final EmoticonFilter.SmileItem item = getItem(position);
        view.setImageResource(item.getResId());
        view.setContentDescription(item.getName());
        // The handler captures this cell's item, so a reused view always reports what it now
        // shows; with a null listener a tap does nothing.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onInsert(item);
                }
            }
        });
        return view;
    }
}
