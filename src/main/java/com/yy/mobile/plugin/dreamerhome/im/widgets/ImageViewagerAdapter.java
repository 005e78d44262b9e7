/*
 * Serves one ImageDetailFragment per url to a ViewPager from its own copy of the url list. Because
 * getItemPosition always returns POSITION_NONE, each notifyDataSetChanged from updateUrls makes
 * the pager discard its pages and rebuild them from the new list.
 */
package com.yy.mobile.plugin.dreamerhome.im.widgets;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import java.util.ArrayList;
import java.util.List;

public class ImageViewagerAdapter extends FragmentStatePagerAdapter {
    public List<String> urls;
    public ImageDetailFragment.OnImageClickListener clickListener;
    public ImageDetailFragment currentFragment;


    public ImageViewagerAdapter(FragmentManager fragmentManager, List<String> fileList, ImageDetailFragment.OnImageClickListener clickListener) {
        super(fragmentManager);
        if (fileList != null) {
            // The list is copied, so later changes to the caller's list don't reach the pager.
            urls = new ArrayList<>(fileList);
        }
        if (clickListener != null) {
            this.clickListener = clickListener;
        }
    }

    public void appendUrls(List<String> newUrls) {
        updateUrls(urls.size(), newUrls);
    }

    public void updateUrls(int pos, List<String> newUrls) {
        // Null input is ignored; otherwise the urls from pos on are replaced by the given urls
        // (pos 0 replaces all, pos == size appends).
        if (newUrls != null) {
            // Example: [a, b, c] with updateUrls(1, [x]) becomes [a, x]; appendUrls passes the
            // current size, so nothing is cleared.
            urls.subList(pos, urls.size()).clear();
            urls.addAll(pos, newUrls);
            notifyDataSetChanged();
        }
    }

    @Override
    public Fragment getItem(int position) {
        String url = urls.get(position);
        // Holds the last fragment created, which may be a neighbouring page the pager builds in
        // advance rather than the one on screen.
        currentFragment = ImageDetailFragment.newInstance(url);
        currentFragment.setOnImageClickListener(clickListener);
        return currentFragment;
    }

    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }

    @Override
    public int getCount() {
        return urls == null ? 0 : urls.size();
    }

}
