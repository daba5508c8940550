package com.dorrofen.arya.widget;

import android.content.Context;
import android.support.v4.app.FragmentTabHost;
import android.util.AttributeSet;

/**
 * The main screen's bottom tab host (android:id="@android:id/tabhost" in activity_main). All
 * tab handling is the support FragmentTabHost's.
 */
public class MyFragmentTabHost extends FragmentTabHost {

    public MyFragmentTabHost(Context context) {
        super(context);
    }

    /**
     * Needed to inflate from activity_main; it adds nothing to the support class.
     */
    public MyFragmentTabHost(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
