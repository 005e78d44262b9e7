package com.yy.mobile.ui.widget.autoscrollviewpager;

import android.os.Build;
import android.util.SparseArray;
import android.view.View;

/**
 * Caches pager item views by position, one cache per view type.
 */
public class RecycleBin {

    /**
     * Views that are actively used for their position. scrapActiveViews moves them into the scrap caches.
     */
    private View[] activeViews = new View[0];
    private int[] activeViewPositions = new int[0];

    /**
     * Unsorted views that can be used by the adapter as a convert view.
     */
    private SparseArray<View>[] viewTypeCaches;

    private SparseArray<View> currentCache;

    private int viewTypeCount;

    /**
     * Must be called before views are fetched or added; RecyclingPagerAdapter calls it from its
     * constructor.
     */
    public void setViewTypeCount(int viewTypeCount) {
        if (viewTypeCount < 1) {
            throw new IllegalArgumentException("Can't have a viewTypeCount < 1");
        }
        //noinspection unchecked
        SparseArray<View>[] scrapViews = new SparseArray[viewTypeCount];
        for (int i = 0; i < viewTypeCount; i++) {
            scrapViews[i] = new SparseArray<View>();
        }
        this.viewTypeCount = viewTypeCount;
        // With a single view type every lookup goes through this cache.
        currentCache = scrapViews[0];
        viewTypeCaches = scrapViews;
    }

    /**
     * Gets a recycled view for the given position from the cache of the given view type index.
     * 
     * @param position The position to display
     * @return A recycled view, or <code>null</code> if none is available
     */
    View getScrapView(int position, int index) {
        // With one view type the index argument is ignored.
        if (viewTypeCount == 1) {
            return retrieveFromScrap(currentCache, position);
        } else {
            int whichScrap = index;
            // An index outside the type range returns null, so the adapter builds a new view.
            if (whichScrap >= 0 && whichScrap < viewTypeCaches.length) {
                return retrieveFromScrap(viewTypeCaches[whichScrap], position);
            }
        }
        return null;
    }

    protected boolean shouldRecycleViewType(int viewType) {
        return viewType >= 0;
    }

    void addScrapView(View scrap, int position, int viewTypeIndex) {
        if (viewTypeCount == 1) {
            // A view already cached at the same position is replaced.
            currentCache.put(position, scrap);
        } else {
            // With several types, viewTypeIndex must be within 0..viewTypeCount-1.
            viewTypeCaches[viewTypeIndex].put(position, scrap);
        }
        // setAccessibilityDelegate exists from API 14; clearing it keeps a recycled view from
        // carrying its old delegate.
        if (android.os.Build.VERSION.SDK_INT >= 14) {
            scrap.setAccessibilityDelegate(null);
        }
    }

    /**
     * Move all views remaining in activeViews to scrapViews.
     */
    void scrapActiveViews() {
        final View[] activeViews = this.activeViews;
        final int[] activeViewPositions = this.activeViewPositions;
        final boolean multipleScraps = viewTypeCount > 1;

        SparseArray<View> scrapViews = currentCache;
        final int count = activeViews.length;
        // The int array entry is used as the view type and the array index as the position key.
        for (int i = count - 1; i >= 0; --i) {
            final View victim = activeViews[i];
            if (victim != null) {
                final int whichScrap = activeViewPositions[i];
                final int position = i;
                activeViews[i] = null;
                activeViewPositions[i] = -1;
                // Negative types are dropped rather than cached.
                if (!shouldRecycleViewType(whichScrap)) {
                    continue;
                }
                if (multipleScraps) {
                    scrapViews = viewTypeCaches[whichScrap];
                }
                scrapViews.put(position, victim);
                if (android.os.Build.VERSION.SDK_INT >= 14) {
                    victim.setAccessibilityDelegate(null);
                }
            }
        }
        pruneScrapViews();
    }

    /**
     * Makes sure that the size of scrap cache is no larger than the size of the active view array => <code>activeViews.length</code>.
     */
    private void pruneScrapViews() {
        // The cap is activeViews.length; when that is 0, each prune empties every cache.
        final int maxViewCount = activeViews.length;
        final int viewTypeCount = this.viewTypeCount;
        final SparseArray<View>[] caches = this.viewTypeCaches;
        for (int i = 0; i < viewTypeCount; ++i) {
            final SparseArray<View> scrap = caches[i];
            final int length = scrap.size();
            final int extras = length - maxViewCount;
            // SparseArray keys are sorted ascending, so the highest positions go first: keys
            // 1,3,5,7 with a cap of 2 lose 7 then 5.
            int index = length - 1;
            for (int j = 0; j < extras; j++) {
                scrap.remove(scrap.keyAt(index));
                --index;
            }
        }
    }

    /**
     * @param scrapViews A SparseArray of views <em>(in / out)</em>
     * @param position Observed position of the first view in <code>scrapViews</code>
     * @return A view, if one can be found matching the position, or <code>null</code>.
     */
    static View retrieveFromScrap(SparseArray<View> scrapViews, int position) {
        // An exact position match is preferred; otherwise the view with the highest position key
        // is handed out.
        final int size = scrapViews.size();
        if (size > 0) {
            // see if we still have a view for this position
            for (int i = 0; i < size; ++i) {
                int fromPosition = scrapViews.keyAt(i);
                View view = scrapViews.get(fromPosition);
                if (fromPosition == position) {
                    // Returning right after the removal keeps the loop from reading a shifted
                    // array.
                    scrapViews.remove(fromPosition);
                    return view;
                }
            }
            int index = size - 1;
            View r = scrapViews.valueAt(index);
            scrapViews.remove(scrapViews.keyAt(index));
            return r;
        } else {
            return null;
        }
    }

}
