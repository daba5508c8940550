package com.dorrofen.arya.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

/**
 * ListView with pull-to-refresh and load-more. A refresh header is row 0 (so item positions
 * start at 1) and a load-more footer is the last row; both are built in code and cannot be
 * clicked as items.
 * <p>
 * Pulling the list down past the header height and letting go calls OnRefreshListener.onRefresh;
 * the header stays until refreshComplete(). Scrolling to the footer (or tapping it) while more
 * data is expected calls OnGetMoreListener.onGetMore, until getMoreComplete().
 */
public class PullListView extends ListView implements AbsListView.OnScrollListener {

    /**
     * DONE: header hidden. PULL: pulled less than the header height. RELEASE: pulled at least the
     * header height. REFRESHING: header shown until refreshComplete().
     */
    private static final int STATE_DONE = 0;
    private static final int STATE_PULL = 1;
    private static final int STATE_RELEASE = 2;
    private static final int STATE_REFRESHING = 3;
    /** finger distance is divided by this to get the header stretch */
    private static final int RATIO = 2;

    private final LinearLayout mHeaderView;
    private final TextView mHeaderText;
    private final TextView mFooterView;
    private final int mHeaderHeight;

    private int mState = STATE_DONE;
    private boolean mIsRecord;
    private float mStartY;
    private boolean mHasMore = true;
    private boolean mIsGettingMore;
    private OnRefreshListener mOnRefreshListener;
    private OnGetMoreListener mOnGetMoreListener;

    public PullListView(Context context) {
        this(context, null);
    }

    public PullListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        // This 50 dp is the header height, the footer height and the pull distance that arms a
        // refresh.
        mHeaderHeight = (int) (50 * density);

        mHeaderView = new LinearLayout(context);
        mHeaderView.setOrientation(LinearLayout.VERTICAL);
        mHeaderText = new TextView(context);
        mHeaderText.setGravity(Gravity.CENTER);
        mHeaderText.setTextColor(0xFF999999);
        mHeaderText.setText("下拉刷新");
        mHeaderView.addView(mHeaderText, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, mHeaderHeight));
        mHeaderView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT));
        // Negative top padding equal to the header height keeps the header as row 0 but out of
        // sight. setHeaderState moves it from there.
        mHeaderView.setPadding(0, -mHeaderHeight, 0, 0);
        // Not selectable, so it can never be clicked as an item.
        addHeaderView(mHeaderView, null, false);

        mFooterView = new TextView(context);
        mFooterView.setGravity(Gravity.CENTER);
        mFooterView.setTextColor(0xFF999999);
        mFooterView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, mHeaderHeight));
        mFooterView.setText("上拉加载更多");
        mFooterView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                getMore();
            }
        });
        // Not selectable as an item; its own click listener still starts a load-more.
        addFooterView(mFooterView, null, false);

        setOnScrollListener(this);
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        mOnRefreshListener = listener;
    }

    public void setOnGetMoreListener(OnGetMoreListener listener) {
        mOnGetMoreListener = listener;
    }

    /** Hides the refresh header after a refresh has been answered. */
    public void refreshComplete() {
        // Also hides a header left in a pull state.
        setHeaderState(STATE_DONE, 0);
    }

    /** Ends a load-more; the footer then shows whether more can be loaded. */
    public void getMoreComplete() {
        mIsGettingMore = false;
        updateFooter();
    }

    /** The last page has been loaded: load-more is off until setHasMore(). */
    public void setNoMore() {
        mHasMore = false;
        updateFooter();
    }

    public void setHasMore() {
        mHasMore = true;
        updateFooter();
    }

    private void updateFooter() {
        if (mIsGettingMore) {
            mFooterView.setText("正在加载...");
        } else if (mHasMore) {
            mFooterView.setText("上拉加载更多");
        } else {
            mFooterView.setText("没有更多了");
        }
    }

    private void getMore() {
        // One load at a time. Nothing loads during a refresh, without a listener, or after
        // setNoMore().
        if (!mHasMore || mIsGettingMore || mState == STATE_REFRESHING || mOnGetMoreListener == null) {
            return;
        }
        // The flag and footer are set before the callback, so a listener that calls
        // getMoreComplete() at once still leaves the footer right.
        mIsGettingMore = true;
        updateFooter();
        mOnGetMoreListener.onGetMore();
    }

    /** stretch: how far the header is pulled out, in px (only used for the pull states) */
    private void setHeaderState(int state, int stretch) {
        mState = state;
        switch (state) {
            case STATE_PULL:
                mHeaderText.setText("下拉刷新");
                // For example, with a 100 px header and stretch 40, the padding is -60 and 40 px
                // of the header show.
                mHeaderView.setPadding(0, stretch - mHeaderHeight, 0, 0);
                break;
            case STATE_RELEASE:
                mHeaderText.setText("松开刷新");
                mHeaderView.setPadding(0, stretch - mHeaderHeight, 0, 0);
                break;
            case STATE_REFRESHING:
                mHeaderText.setText("正在刷新...");
                mHeaderView.setPadding(0, 0, 0, 0);
                break;
            default:
                mHeaderText.setText("下拉刷新");
                mHeaderView.setPadding(0, -mHeaderHeight, 0, 0);
                break;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // A pull is tracked only when the header row is the first visible row, that is,
                // the list is at the top.
                if (getFirstVisiblePosition() == 0) {
                    mIsRecord = true;
                    mStartY = ev.getY();
                }
                break;
            case MotionEvent.ACTION_MOVE:
                // If the list reaches the top during a move, the pull is measured from this point.
                if (!mIsRecord && getFirstVisiblePosition() == 0) {
                    mIsRecord = true;
                    mStartY = ev.getY();
                }
                // Without a refresh listener, pulling does nothing.
                if (mIsRecord && mState != STATE_REFRESHING && mOnRefreshListener != null) {
                    // For example, a finger 240 px below the start with RATIO 2 gives stretch 120.
                    // With a 100 px header, that is RELEASE.
                    int stretch = (int) ((ev.getY() - mStartY) / RATIO);
                    if (stretch > 0) {
                        setHeaderState(stretch >= mHeaderHeight ? STATE_RELEASE : STATE_PULL, stretch);
                        // The list is kept at row 0, and super is skipped, so the list does not
                        // scroll while the header stretches.
                        setSelection(0);
                        return true;
                    } else if (mState != STATE_DONE) {
                        setHeaderState(STATE_DONE, 0);
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mIsRecord = false;
                // Only a real UP starts a refresh; a CANCEL in RELEASE snaps back. RELEASE is only
                // entered while a refresh listener is set.
                if (mState == STATE_RELEASE && ev.getActionMasked() == MotionEvent.ACTION_UP) {
                    setHeaderState(STATE_REFRESHING, 0);
                    mOnRefreshListener.onRefresh();
                } else if (mState == STATE_PULL || mState == STATE_RELEASE) {
                    setHeaderState(STATE_DONE, 0);
                }
                break;
            default:
                break;
        }
        // Every event except a pull move reaches the list, so taps, scrolls and flings still work.
        return super.onTouchEvent(ev);
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // getCount() includes the header and footer, so this fires when scrolling stops with the
        // footer in view.
        if (scrollState == SCROLL_STATE_IDLE && getLastVisiblePosition() == getCount() - 1) {
            getMore();
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }

    public interface OnRefreshListener {
        void onRefresh();
    }

    public interface OnGetMoreListener {
        void onGetMore();
    }
}
