package com.dorrofen.arya.widget.segmented;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

/**
 * RadioGroup drawn as a segmented control: its RadioButtons become joined segments outlined in
 * the tint colour; the checked segment is filled with the tint and has white text, the others
 * are white with tint-coloured text.
 */
public class SegmentedGroup extends RadioGroup {

    /**
     * This opaque tint is used until setTintColor is called.
     */
    private int mTintColor = 0xFF2772FF;
    private final float mDensity;

    public SegmentedGroup(Context context) {
        this(context, null);
    }

    public SegmentedGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
        mDensity = getResources().getDisplayMetrics().density;
    }

    public void setTintColor(int tintColor) {
        mTintColor = tintColor;
        updateBackground();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // The buttons exist only after inflation, so they are styled here. Buttons added later
        // stay unstyled until setTintColor runs.
        updateBackground();
    }

    private void updateBackground() {
        // The first pass counts the segments so the last one is known. Both passes skip GONE
        // children and non-RadioButtons, so the positions line up with the count.
        int count = 0;
        for (int i = 0; i < getChildCount(); i++) {
            if (getChildAt(i) instanceof RadioButton && getChildAt(i).getVisibility() != View.GONE) {
                count++;
            }
        }
        int position = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (!(child instanceof RadioButton) || child.getVisibility() == View.GONE) {
                continue;
            }
            RadioButton button = (RadioButton) child;
            float[] radii = cornerRadii(position, count);
            StateListDrawable background = new StateListDrawable();
            // StateListDrawable uses the first state that matches, so the checked state must come
            // before the empty catch-all state.
            background.addState(new int[]{android.R.attr.state_checked}, segment(mTintColor, radii));
            background.addState(new int[]{}, segment(Color.WHITE, radii));
            button.setBackgroundDrawable(background);
            // A null button drawable removes the radio circle, leaving only the segment.
            button.setButtonDrawable(null);
            button.setTextColor(new ColorStateList(
                    new int[][]{{android.R.attr.state_checked}, {}},
                    new int[]{Color.WHITE, mTintColor}));
            position++;
        }
    }

    private GradientDrawable segment(int fillColor, float[] radii) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(fillColor);
        // The stroke is at least 1px, e.g. 1px at density 1.5 and 3px at density 3.
        drawable.setStroke(Math.max(1, (int) mDensity), mTintColor);
        drawable.setCornerRadii(radii);
        return drawable;
    }

    /** only the outer corners of the first and last segment are rounded */
    private float[] cornerRadii(int position, int count) {
        float r = 5 * mDensity;
        boolean first = position == 0;
        boolean last = position == count - 1;
        float left = first ? r : 0;
        float right = last ? r : 0;
        // The radii are x/y pairs for the top-left, top-right, bottom-right and bottom-left
        // corners. A single segment is both first and last, so all of its corners are rounded
        // (e.g. 10px at density 2).
        return new float[]{left, left, right, right, right, right, left, left};
    }
}
