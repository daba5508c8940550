package com.dorrofen.arya.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

/**
 * A row of dots under a ViewPager: one dot per page, the dot of the current page filled.
 * The page count is read from the pager's adapter on every draw, so a replaced adapter is
 * followed without another setViewPager call.
 */
public class CirclePageIndicator extends View implements ViewPager.OnPageChangeListener,
        ViewPager.OnAdapterChangeListener {

    private final Paint mPaintPage = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mPaintFill = new Paint(Paint.ANTI_ALIAS_FLAG);
    private ViewPager mViewPager;
    private int mCurrentPage;
    /** dot radius in px */
    private float mRadius;
    /** gap between two dots in px */
    private float mMargin;
    /** when true, the dots are hidden while the last page is shown */
    private boolean mHideEndIndex;

    public CirclePageIndicator(Context context) {
        this(context, null);
    }

    public CirclePageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        // 3 dp radius and 4 dp gap; at density 2 that is 6 px and 8 px.
        mRadius = 3 * density;
        mMargin = 4 * density;
        mPaintPage.setStyle(Paint.Style.FILL);
        // Other pages are white at alpha 0x66; the current page is opaque white.
        mPaintPage.setColor(0x66FFFFFF);
        mPaintFill.setStyle(Paint.Style.FILL);
        mPaintFill.setColor(0xFFFFFFFF);
    }

    public void setViewPager(ViewPager viewPager) {
        // Passing the same pager again does nothing, not even a redraw.
        if (mViewPager == viewPager) {
            return;
        }
        // Detach from the old pager so it no longer moves this indicator.
        if (mViewPager != null) {
            mViewPager.removeOnPageChangeListener(this);
            mViewPager.removeOnAdapterChangeListener(this);
        }
        mViewPager = viewPager;
        if (mViewPager != null) {
            mViewPager.addOnPageChangeListener(this);
            mViewPager.addOnAdapterChangeListener(this);
            // Start on the pager's current page rather than on 0.
            mCurrentPage = mViewPager.getCurrentItem();
        }
        requestLayout();
        invalidate();
    }

    /**
     * With true, no dot is drawn while the pager shows its last page (e.g. the last guide page,
     * which carries its own button).
     */
    public void hideEndIndex(boolean hide) {
        mHideEndIndex = hide;
        invalidate();
    }

    /**
     * Gap between two dots, in dp.
     */
    public void setMargin(int marginDp) {
        mMargin = marginDp * getResources().getDisplayMetrics().density;
        requestLayout();
        invalidate();
    }

    private int getCount() {
        if (mViewPager == null) {
            return 0;
        }
        PagerAdapter adapter = mViewPager.getAdapter();
        return adapter == null ? 0 : adapter.getCount();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int count = getCount();
        // e.g. 3 dots with radius 6 and gap 8: 3*12 + 2*8 = 52, plus padding. The +1 stops the
        // cast from cutting off the edge of the last dot.
        int width = (int) (getPaddingLeft() + getPaddingRight() + count * 2 * mRadius
                + Math.max(0, count - 1) * mMargin + 1);
        int height = (int) (getPaddingTop() + getPaddingBottom() + 2 * mRadius + 1);
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int count = getCount();
        // With no adapter or no pages nothing is drawn, but onMeasure still reserves the dot
        // height.
        if (count == 0) {
            return;
        }
        // A replaced adapter can have fewer pages than the stored position, so the position is
        // clamped to the last page.
        if (mCurrentPage >= count) {
            mCurrentPage = count - 1;
        }
        if (mHideEndIndex && mCurrentPage == count - 1) {
            return;
        }
        float rowWidth = count * 2 * mRadius + (count - 1) * mMargin;
        int contentWidth = getWidth() - getPaddingLeft() - getPaddingRight();
        // Centres the row in the content area. A row wider than the view gets a negative offset
        // and is clipped on both sides.
        float left = getPaddingLeft() + (contentWidth - rowWidth) / 2f;
        int contentHeight = getHeight() - getPaddingTop() - getPaddingBottom();
        float cy = getPaddingTop() + contentHeight / 2f;
        for (int i = 0; i < count; i++) {
            // With radius 6 and gap 8, the centres are at left+6, left+26, left+46.
            float cx = left + mRadius + i * (2 * mRadius + mMargin);
            canvas.drawCircle(cx, cy, mRadius, i == mCurrentPage ? mPaintFill : mPaintPage);
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        mCurrentPage = position;
        invalidate();
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onAdapterChanged(@NonNull ViewPager viewPager, @Nullable PagerAdapter oldAdapter,
                                 @Nullable PagerAdapter newAdapter) {
        // The new adapter may leave the pager on another page. The dot count can change too, so
        // the width is measured again.
        mCurrentPage = viewPager.getCurrentItem();
        requestLayout();
        invalidate();
    }
}
