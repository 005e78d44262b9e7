package com.yy.mobile.ui.widget.autoscrollviewpager;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

/**
 * A recycle adapter which support the multiple view types.
 * 
 *
 *         添加了recycler bin 这样当不需要bind view时，系统会返回回收的view。<br>
 */
public abstract class RecyclingPagerAdapter extends PagerAdapter {
    /**
     * If the view type of getItemViewType not stand for a reusable view, set one of these return values.
     */
    static final int IGNORE_ITEM_VIEW_TYPE = -1;
    private final RecycleBin recycleBin;

    public RecyclingPagerAdapter() {
        this(new RecycleBin());
    }

    RecyclingPagerAdapter(RecycleBin recycleBin) {
        this.recycleBin = recycleBin;
        // An overridable method called from the constructor: an override runs before the
        // subclass's fields are set, so it must not depend on them.
        recycleBin.setViewTypeCount(getViewTypeCount());
    }

    @Override
    public void notifyDataSetChanged() {
        // Views are moved to the scrap caches before the pager is told the data changed.
        recycleBin.scrapActiveViews();
        super.notifyDataSetChanged();
    }

    @Override
    public final Object instantiateItem(ViewGroup container, int position) {
        final int viewType = getItemViewType(position);
        View contentView;

        // IGNORE_ITEM_VIEW_TYPE gets no recycled view, so getView must build a new one.
        if (viewType == IGNORE_ITEM_VIEW_TYPE) {
            contentView = null; // create a new view
        } else {
            // The view type doubles as the cache index, so it must be in 0..getViewTypeCount()-1
            // to find a cached view.
            contentView = recycleBin.getScrapView(position, viewType);
        }

        // bind view by current position
        contentView = getView(position, contentView, container);
        // The returned view is also the page's key object, matched by identity in
        // isViewFromObject.
        container.addView(contentView);
        return contentView;
    }

    @Override
    public final void destroyItem(ViewGroup container, int position, Object object) {
        View convertView = (View) object;
        // The view leaves the container before it is cached, so a reused view has no parent when
        // it is added again.
        container.removeView(convertView);

        // The type is recomputed from the position here, so getItemViewType must give the same
        // answer as when the item was created.
        final int viewType = getItemViewType(position);
        if (viewType == IGNORE_ITEM_VIEW_TYPE) {
            // don't need reuse
        } else {
            recycleBin.addScrapView(convertView, position, viewType);
        }
    }

    @Override
    public final boolean isViewFromObject(View arg0, Object arg1) {
        // Each page's key is its view itself.
        return arg0 == arg1;
    }

    /**
     * How many item view types this adapter provides. ({@link #getItemViewType(int)} 's result range from 0 to getViewTypeCount() -
     * 1). If this method is overridden to return 1, then {@link #getItemViewType(int)} should return 0 too. The default implementation
     * returns 1.<br>
     * <em>Note:</em> Must be equal to or greater than one.
     * 
     * @return How many item view types this adapter provides.
     */
    public int getViewTypeCount() {
        return 1;
    }

    /**
     * Get the type of View that will be created by {@link #getView} for the specified item.
     * 
     * @param position The position of the item in the array for which we want to know the type. This value should be in the range of 0
     *        to {@link #getViewTypeCount()} -1 inclusive.
     * @return An integer representing the type of View. Two views should share the same type if one can be converted to the other in
     *         {@link #getView}. Note: Integers must be in the range 0 to {@link #getViewTypeCount()} - 1. {@link #IGNORE_ITEM_VIEW_TYPE}
     *         can also be returned.
     */
    public int getItemViewType(int position) {
        return 0;
    }

    /**
     * This is where you inflate a layout resource.
     * <p>
     * The convertView argument must be ignored/recycled if {@link #getItemViewType(int)} return {@link #IGNORE_ITEM_VIEW_TYPE}.
     */
    public abstract View getView(int position, View convertView, ViewGroup parent);
}
