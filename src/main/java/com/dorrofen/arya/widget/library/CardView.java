package com.dorrofen.arya.widget.library;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.support.v4.view.ViewCompat;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

/**
 * A FrameLayout drawn as a card: white with rounded corners (unless the layout gives a
 * background) and a small elevation shadow. It is its own CardViewDelegate: the card background
 * and the shadow padding go through the delegate methods.
 */
public class CardView extends FrameLayout implements CardViewDelegate {

    private static final float DEFAULT_RADIUS_DP = 4f;
    private static final float DEFAULT_ELEVATION_DP = 2f;

    private Drawable mCardBackground;
    /** the padding given by the layout; shadow padding is added on top of it */
    private final Rect mContentPadding = new Rect();

    public CardView(Context context) {
        this(context, null);
    }

    public CardView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The layout's padding is saved before any shadow padding exists, so setShadowPadding
        // always adds to this base and repeated calls never pile up.
        mContentPadding.set(getPaddingLeft(), getPaddingTop(), getPaddingRight(), getPaddingBottom());
        float density = getResources().getDisplayMetrics().density;
        if (getBackground() != null) {
            // a background given in the layout is kept as the card background
            mCardBackground = getBackground();
        } else {
            GradientDrawable background = new GradientDrawable();
            background.setColor(Color.WHITE);
            background.setCornerRadius(DEFAULT_RADIUS_DP * density);
            setCardBackground(background);
        }
        // The elevation is 2dp in pixels, e.g. 4px at density 2. ViewCompat applies it only on
        // platform versions that support elevation.
        ViewCompat.setElevation(this, DEFAULT_ELEVATION_DP * density);
    }

    @Override
    public void setCardBackground(Drawable drawable) {
        mCardBackground = drawable;
        // The field and the view background are changed together, so getCardBackground returns the
        // drawable being shown.
        setBackgroundDrawable(drawable);
    }

    @Override
    public Drawable getCardBackground() {
        return mCardBackground;
    }

    @Override
    public void setShadowPadding(int left, int top, int right, int bottom) {
        // For example, a layout padding of 8 plus a shadow of 3 gives 11 on that side, and calling
        // again with 3 still gives 11.
        setPadding(mContentPadding.left + left, mContentPadding.top + top,
                mContentPadding.right + right, mContentPadding.bottom + bottom);
    }

    @Override
    public void setMinWidthHeightInternal(int width, int height) {
        // This only ever raises the minimum size. A smaller value leaves the current minimum in
        // place.
        if (width > getMinimumWidth()) {
            setMinimumWidth(width);
        }
        if (height > getMinimumHeight()) {
            setMinimumHeight(height);
        }
    }

    @Override
    public View getCardView() {
        return this;
    }

    @Override
    public boolean getUseCompatPadding() {
        return false;
    }

    @Override
    public boolean getPreventCornerOverlap() {
        return true;
    }
}
