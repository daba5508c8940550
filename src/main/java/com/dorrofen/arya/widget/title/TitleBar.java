package com.dorrofen.arya.widget.title;

import android.content.Context;
import android.util.AttributeSet;

import com.dorrofen.wallet.R;

/**
 * The screens' title bar: back area on the left, title in the middle, optional text or image
 * button on the right. It is the white web title bar (same layout, same methods, e.g.
 * setTitle, setLeftClickFinish, setRightTextButton) on the page background colour
 * (common_page_bg), the colour NewBaseActivity gives the status bar.
 */
public class TitleBar extends TitleWebWhiteBar {

    public TitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        // This runs after the parent constructor, so this colour replaces any bar colour set
        // during the parent's construction.
        setTitleBarBgColor(getResources().getColor(R.color.common_page_bg));
    }
}
