package com.dorrofen.base.widget.VerifyEditText;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * Input field for an SMS verification code.
 */
public class VerifyEditText extends EditText {

    public VerifyEditText(Context context) {
        super(context);
    }

    public VerifyEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public VerifyEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * The code entered so far.
     */
    public CharSequence getContent() {
        // Never null. The result is the field's own Editable, so it changes as the user types;
        // call toString to keep the value.
        return getText() == null ? "" : getText();
    }
}
