package com.dorrofen.arya.widget.title;

import android.content.Context;
import android.util.AttributeSet;

/**
 * White title bar of the account, recharge and withdraw screens: the white web title bar
 * itself (same layout, same methods, e.g. setTitle, setTextColor, setRightTextAndBgButton).
 */
public class TitleWhiteBar extends TitleWebWhiteBar {

    /**
     * It adds nothing to the parent; only the class name differs.
     */
    public TitleWhiteBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
