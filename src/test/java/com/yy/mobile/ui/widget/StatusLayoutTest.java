/*
 * Builds StatusLayout with new and calls onFinishInflate by hand, as XML inflation would, so its
 * loading bar is in place before views are looked up. The tests check the retry state's default
 * text and click, and that showLoading clears the retry listener and hideLoading hides the bar.
 */
package com.yy.mobile.ui.widget;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.TextView;

import com.garvato.baseapi.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** StatusLayout inflates its loading bar from src/main/res through R. */
@RunWith(RobolectricTestRunner.class)
public class StatusLayoutTest {

    private StatusLayout inflated() {
        StatusLayout layout = new StatusLayout(RuntimeEnvironment.getApplication());
        layout.onFinishInflate();
        return layout;
    }

    @Test
    public void retryShowsDefaultTextAndHidesProgress() {
        StatusLayout layout = inflated();
        int[] clicks = {0};
        // A text resource of 0 makes the layout fall back to its default retry text.
        layout.showRetry(0, v -> clicks[0]++);

        TextView text = layout.findViewById(R.id.loading_text);
        assertEquals("点击或下拉刷新", text.getText().toString());
        assertEquals(View.GONE, layout.findViewById(R.id.loading_progress).getVisibility());
        View bar = layout.findViewById(R.id.loading_more);
        assertEquals(View.VISIBLE, bar.getVisibility());
        bar.performClick();
        assertEquals(1, clicks[0]);
    }

    @Test
    public void loadingClearsRetryListenerAndHideHidesBar() {
        StatusLayout layout = inflated();
        int[] clicks = {0};
        layout.showRetry(R.string.loading, v -> clicks[0]++);
        // Switching to loading after retry must drop the retry listener, so the later click counts
        // nothing.
        layout.showLoading();

        View bar = layout.findViewById(R.id.loading_more);
        bar.performClick();
        assertEquals(0, clicks[0]);
        assertEquals(View.VISIBLE, layout.findViewById(R.id.loading_progress).getVisibility());
        layout.hideLoading();
        assertEquals(View.GONE, bar.getVisibility());
    }

}
