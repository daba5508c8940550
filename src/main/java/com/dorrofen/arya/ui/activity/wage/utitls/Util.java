/*
 * Sets a TextView's text color, doing nothing when the view is null.
 */
package com.dorrofen.arya.ui.activity.wage.utitls;

import android.support.annotation.ColorInt;
import android.widget.TextView;

public class Util {

    public static void setButColor(final TextView butCode, @ColorInt int color){
        if(butCode != null){
            butCode.setTextColor(color);
        }
    }
}
