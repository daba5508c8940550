/*
 * A plain View with no drawing or measuring of its own, usable from XML or from code.
 */
package com.dorrofen.arya.utils;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * 状态栏占位视图
 */
public class StatusBarView extends View {

    public StatusBarView(Context context, AttributeSet attrs) {
        super(context, attrs);

    }


    public StatusBarView(Context context) {
        super(context);
    }

}
