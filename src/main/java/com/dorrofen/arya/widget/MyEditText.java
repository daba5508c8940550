package com.dorrofen.arya.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * EditText of the code and nickname input screens; all its behaviour is the platform's.
 */
public class MyEditText extends EditText {

    public MyEditText(Context context) {
        super(context);
    }

    /**
     * This is the constructor that layout inflation calls.
     */
    public MyEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
