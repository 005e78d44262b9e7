/*
 * Backs an Android list with a list of items and leaves layout choice and binding to subclasses.
 * getView inflates a row only when no recycled view is given, keeps a ViewHolder in the row's tag
 * and reads it back on reuse, then hands both to bindItem. ViewHolder caches child lookups by id.
 */
package com.yy.peiwan.baseui.adapter;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseAdapter<T> extends android.widget.BaseAdapter {
    protected List<T> items = new ArrayList<>();
    protected Context context;
    LayoutInflater inflater;

    public BaseAdapter(Context context) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
    }

    /**
     * Keeps the caller's reference, not a copy, so later edits to that list show in getCount and
     * getView; it must not be null, since getCount calls size on it.
     */
    public final void setItems(List<T> items) {
        this.items = items;
    }

    public final List<T> getItems() {
        return items;
    }

    @Override
    public final int getCount() {
        return items.size();
    }

    @Override
    public T getItem(int position) {
        return items.get(position);
    }

    public abstract int getItemLayoutId(int viewType);

    public abstract void bindItem(int viewType, int position, T itemData, ViewHolder holder, boolean saved);

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        ViewHolder holder;
        int itemViewType = getItemViewType(position);
        boolean saved = false;
        if (view == null) {
            view = inflater.inflate(getItemLayoutId(itemViewType), null);
            holder = new ViewHolder(view);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
            saved = true;
        }
        // saved is false for a freshly inflated row and true for a recycled one.
        bindItem(itemViewType, position, items.get(position), holder, saved);
        return view;
    }

    @Override
    public final long getItemId(int position) {
        // Ids equal positions, so an item's id shifts when earlier items are inserted or removed.
        return position;
    }

    public static class ViewHolder {
        View itemView;
        SparseArray<View> views = new SparseArray<>();

        public ViewHolder(View view) {
            itemView = view;
        }

        public View getItemView() {
            return itemView;
        }

        public <T extends View> T findView(int id) {
            // A view found once is stored by id, so the next call with that id skips findViewById;
            // the cast is unchecked, so asking for the wrong view type fails at the caller's
            // assignment.
            View view = views.get(id);
            if (view == null) {
                view = itemView.findViewById(id);
                views.put(id, view);
            }
            return (T) view;
        }

        public <T extends View> T findViewTyped(int id, Class<T> cla) {
            View view = views.get(id);
            if (view == null) {
                view = itemView.findViewById(id);
                views.put(id, view);
            }
            return (T) view;
        }

    }
}
