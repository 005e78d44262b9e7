/*
 * Pages through image urls, one ImageDetailFragment per page through ImageViewagerAdapter.
 * newInstance puts the urls and start position in the arguments, and onCreateView reads them,
 * attaches the page listener and then the adapter. Each page selection reports index, total and
 * url to an OnImageChangeListener. Near either end it also posts onNearEnd or onNearStart, so the
 * caller can extend the list with setUrls or prependUrls, which update both the fragment's url
 * list and the adapter's separate copy. Listeners must be set before onCreateView: the click
 * listener is handed to the adapter there, and the first-page notice goes out only if a change
 * listener is already set.
 */
package com.yy.mobile.plugin.dreamerhome.im.widgets;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.yy.mobile.plugin.dreamerhome.R;
import com.yy.mobile.ui.widget.FixedTouchViewPager;
import com.yy.mobile.util.log.Logger2;
import com.yy.peiwan.baseui.BaseMainFragment;

import java.util.ArrayList;
import java.util.List;

public class ImagePagerFragment extends BaseMainFragment {
    private static final String PARAMS_DEC = "params_dec";

    private static final String STATE_POSITION_KEY = "state_position";
    public static final String PARAMS_URLS = "params_urls";
    public static final String PARAMS_CUR_POS = "params_cur_pos";

    private List<String> urls = new ArrayList<>();
    private int currentPosition;

    FixedTouchViewPager viewPager;
    private ImageViewagerAdapter pagerAdapter;
    private OnImageChangeListener changeListener;
    private ImageDetailFragment.OnImageClickListener clickListener;

    public static ImagePagerFragment newInstance(
            ArrayList<String> urls, int position) {

        final ImagePagerFragment f = new ImagePagerFragment();

        final Bundle args = new Bundle();
        args.putStringArrayList(PARAMS_URLS, urls);
        args.putInt(PARAMS_CUR_POS, position);
        f.setArguments(args);

        return f;

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.im_image_pager_layout, container, false);
        viewPager = v.findViewById(R.id.pager);
        // A restored instance takes its position from saved state; urls are always read from
        // arguments.
        if (savedInstanceState != null) {
            currentPosition = savedInstanceState.getInt(STATE_POSITION_KEY);
        } else {
            currentPosition = getArguments().getInt(PARAMS_CUR_POS);
        }
        ArrayList<String> stringArrayList = getArguments().getStringArrayList(PARAMS_URLS);
        if (stringArrayList == null) {
            urls = new ArrayList<>();
        } else {
            urls = stringArrayList;
        }
        // The page listener is attached before the adapter so that the setCurrentItem in
        // setupAdapter can already report a selection.
        setupPageListener();
        setupAdapter(urls);
        return v;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        if (viewPager != null) {
            // Saves the page on screen, which onCreateView uses instead of the argument position
            // when the fragment is restored.
            outState.putInt(STATE_POSITION_KEY, viewPager.getCurrentItem());
        }
    }

    private void setupAdapter(List<String> urls) {
        pagerAdapter = new ImageViewagerAdapter(getChildFragmentManager(), urls, clickListener);
        viewPager.setAdapter(pagerAdapter);
        // ViewPager reports onPageSelected only when the item changes, and a new pager already
        // stands at 0, so position 0 gets its notice from notifyInitialPage instead.
        viewPager.setCurrentItem(currentPosition);
        if (currentPosition == 0) {
            notifyInitialPage();
        }
    }

    public void setUrls(List<String> urls) {
        if (this.urls != null) {
            this.urls.clear();
            // Fills the existing list object instead of replacing it, then hands the adapter the
            // urls from position 0, which rebuilds all its pages.
            this.urls.addAll(urls);
        }
        pagerAdapter.updateUrls(0, urls);
    }

    public void prependUrls(List<String> urls) {
        int offset = urls.size();
        int current = viewPager.getCurrentItem();
        this.urls.addAll(0, urls);
        pagerAdapter.updateUrls(0, this.urls);
        // Example: while index 3 is shown, prepending 5 urls moves the pager to 8 without
        // animation, so the same image stays on screen.
        viewPager.setCurrentItem(current + offset, false);
    }

    private void notifyInitialPage() {
        if (changeListener != null) {
            changeListener.onImageSelected(0, getPageCount(), urls.get(0));
        }
    }


    public void setOnImageChangeListener(OnImageChangeListener changeListener) {
        this.changeListener = changeListener;
    }

    public void setCurrentPosition(int pos) {
        viewPager.setCurrentItem(pos);
    }

    public void setCurrentUrl(String url) {
        // An unknown url gives index -1, which ViewPager clamps to the first page.
        viewPager.setCurrentItem(urls.indexOf(url));
    }

    public void setupPageListener() {
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(final int position) {
                Logger2.info(this, "zs ---onPageSelected  arg0 " + position);
                if (changeListener != null) {
                    changeListener.onImageSelected(position, getPageCount(), urls.get(position));
                }
                if (isNearEnd(position)) {
                    // Posting runs the callback after onPageSelected returns, not while the pager
                    // is still dispatching the selection.
                    viewPager.post(new Runnable() {
                        @Override
                        public void run() {
                            if (changeListener != null) {
                                changeListener.onNearEnd();
                            }
                        }
                    });
                }
                if (isNearStart(position)) {
                    viewPager.post(new Runnable() {
                        @Override
                        public void run() {
                            if (changeListener != null) {
                                changeListener.onNearStart();
                            }
                        }
                    });
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    private boolean isNearEnd(int i) {
        if (viewPager.getAdapter() == null) {
            return false;
        }
        // With 10 pages, selecting index 8 counts as near the end; with two or fewer pages no
        // position does.
        if (viewPager.getAdapter().getCount() > 2 && i == viewPager.getAdapter().getCount() - 2) {
            return true;
        }
        return false;
    }

    private boolean isNearStart(int i) {
        if (viewPager.getAdapter() == null) {
            return false;
        }
        // With 10 pages, index 2 counts as near the start; with one or two pages every selection
        // does.
        if (viewPager.getAdapter().getCount() > 2 && i == 2) {
            return true;
        }

        if (viewPager.getAdapter().getCount() == 2 || viewPager.getAdapter().getCount() == 1) {
            return true;
        }

        return false;
    }

    private int getPageCount() {
        if (viewPager.getAdapter() == null) {
            return 0;
        }
        return viewPager.getAdapter().getCount();
    }

    public void setOnImageClickListener(ImageDetailFragment.OnImageClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public interface OnImageChangeListener {

        public void onImageSelected(int index, int total, String url);

        public void onNearEnd();

        public void onNearStart();
    }

}
