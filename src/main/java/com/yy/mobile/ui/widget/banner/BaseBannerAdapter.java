package com.yy.mobile.ui.widget.banner;

import android.content.Context;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Adapter of a banner gallery: holds the banners (T) shown; subclasses make the views.
 */
public abstract class BaseBannerAdapter<T> extends BaseAdapter {

    protected Context context;
    protected List<T> dataList = new ArrayList<>();

    public BaseBannerAdapter(Context context) {
        this.context = context;
    }

    /** Shows these banners instead of the ones before. */
    public void setData(List<T> data) {
        dataList = new ArrayList<>();
        if (data != null) {
            dataList.addAll(data);
        }
        notifyDataSetChanged();
    }

    /** As setData, for a list that replaces the current one while shown. */
    public void updateData(List<T> data) {
        setData(data);
    }

    public List<T> getData() {
        return dataList;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }
}
