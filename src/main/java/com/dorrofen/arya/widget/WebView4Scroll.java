package com.dorrofen.arya.widget;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;
import android.webkit.WebView;

/**
 * WebView inside a SwipeRefreshLayout: pull-to-refresh is only enabled while the page is
 * scrolled to its top, so scrolling the page up does not start a refresh. With no layout set
 * (null), the layout's enabled state is left alone.
 */
public class WebView4Scroll extends WebView {

    private SwipeRefreshLayout mSwipeRefreshLayout;

    public WebView4Scroll(Context context) {
        super(context);
    }

    public WebView4Scroll(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Passing null stops updates; a layout set before keeps its last enabled state.
     */
    public void setSwipeRefreshLayout(SwipeRefreshLayout swipeRefreshLayout) {
        mSwipeRefreshLayout = swipeRefreshLayout;
        if (mSwipeRefreshLayout != null) {
            // Applies the current scroll position at once instead of waiting for the next scroll.
            mSwipeRefreshLayout.setEnabled(getScrollY() == 0);
        }
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (mSwipeRefreshLayout != null) {
            // t is the new vertical offset; any offset below the top disables refresh.
            mSwipeRefreshLayout.setEnabled(t == 0);
        }
    }
}
