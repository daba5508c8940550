/*
 * Adds no behaviour of its own: each of the three constructors passes its arguments straight to
 * the matching LinearLayout constructor, so it lays out children exactly like a LinearLayout.
 */
package com.dorrofen.arya.widget.calendar.bean;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class MyCalendar2 extends LinearLayout {
    public MyCalendar2(Context context) {
        super(context);
    }

    public MyCalendar2(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public MyCalendar2(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
