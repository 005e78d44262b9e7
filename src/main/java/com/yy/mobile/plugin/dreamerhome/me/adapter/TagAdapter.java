/*
 * Feeds tag views from two lists, each an adapter-owned copy: the items, shown in order, and the
 * checked items, which the flow layout consults through isInitSelected. An item counts as checked
 * when it matches some checked item. Either setter redraws the tags, and a null list leaves its
 * list empty.
 */
package com.yy.mobile.plugin.dreamerhome.me.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.yy.core.user.bean.UserInterestEntity;
import com.yy.mobile.plugin.dreamerhome.R;
import com.yy.mobile.plugin.dreamerhome.widget.flowtag.OnInitSelectedPosition;

import java.util.ArrayList;
import java.util.List;

/**
 * The tags of a FlowTagLayout: one text per item (an interest label's name), the checked items
 * starting selected.
 */
public class TagAdapter<T> extends BaseAdapter implements OnInitSelectedPosition {

    private final Context context;
    private final List<T> items = new ArrayList<>();
    private final List<T> checkedItems = new ArrayList<>();

    public TagAdapter(Context context) {
        this.context = context;
    }

    public void setItems(List<T> list) {
        items.clear();
        if (list != null) {
            items.addAll(list);
        }
        notifyDataSetChanged();
    }

    /** These items are shown selected. */
    public void setCheckedItems(List<T> list) {
        checkedItems.clear();
        if (list != null) {
            checkedItems.addAll(list);
        }
        notifyDataSetChanged();
    }

    @Override
    public boolean isInitSelected(int position) {
        // Each position scans all checked items, so n tags with m checked cost up to n×m
        // comparisons.
        T item = items.get(position);
        for (T checked : checkedItems) {
            if (sameItem(item, checked)) {
                return true;
            }
        }
        return false;
    }

    private static boolean sameItem(Object a, Object b) {
        // Interest entities match by id alone, so a separate copy of the same label still counts
        // as checked, whatever its name.
        if (a instanceof UserInterestEntity && b instanceof UserInterestEntity) {
            return ((UserInterestEntity) a).id == ((UserInterestEntity) b).id;
        }
        // Other items match by equals, and two nulls match each other.
        return a == null ? b == null : a.equals(b);
    }

    private static String text(Object item) {
        // Items that are not interest entities show their toString; a null item shows the text
        // "null".
        return item instanceof UserInterestEntity ? ((UserInterestEntity) item).interestName : String.valueOf(item);
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public T getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled view is reused only if it is a TextView, and the root of item_flow_tag is
        // cast to TextView.
        TextView view = convertView instanceof TextView ? (TextView) convertView
                : (TextView) LayoutInflater.from(context).inflate(R.layout.item_flow_tag, parent, false);
        view.setText(text(items.get(position)));
        return view;
    }
}
