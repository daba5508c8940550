/*
 * Shows a number keyboard in a dialog and passes its key presses on to the caller. initView
 * attaches a listener to the NumberKeyboardView from the layout, and that listener forwards insert
 * and delete events unchanged to the NumKeyBoardClickListener given to the constructor.
 */
package com.dorrofen.arya.widget.dlg;

import android.content.Context;
import android.os.Bundle;
import android.widget.TextView;

import com.dorrofen.arya.base.BaseNormalDialog;
import com.dorrofen.arya.widget.NumberKeyboardView;
import com.dorrofen.wallet.R;

public class NumKeyBoardDialog extends BaseNormalDialog {
    private TextView targetView;
    private Context mContent;
    private NumKeyBoardClickListener mListener;
    private boolean isInit = true;
    private NumberKeyboardView viewKeyboard;
    private int mDecimal;//小数位数
    private int mAnInt;//整数最大位数

    public NumKeyBoardDialog(Context context,NumKeyBoardClickListener listener){
        super(context);
        mContent = context;
        // The listener is called without a null check from the keyboard callbacks, so it must be
        // non-null by the time keys are pressed.
        mListener = listener;
    }


    public interface NumKeyBoardClickListener{
        public void onInsertKeyEvent(String text);
        public void onDeleteKeyEvent();
        public void onDismiss();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.dialog_num_keyboard_new);

        initView();
        // Runs after setContentView, so both ids passed in belong to the inflated layout.
        setDismissLoyoutOut(R.id.dlgnumkeyboard_container,R.id.view_keyboard_linear);
    }

    private void initView() {
        viewKeyboard = (NumberKeyboardView) findViewById(R.id.view_keyboard);
        // Installed once in onCreate. Each key event goes straight to mListener with no filtering
        // here.
        viewKeyboard.setIOnKeyboardListener(new NumberKeyboardView.IOnKeyboardListener() {
            @Override
            public void onInsertKeyEvent(String text) {
                mListener.onInsertKeyEvent(text);
            }

            @Override
            public void onDeleteKeyEvent() {
                mListener.onDeleteKeyEvent();
            }
        });
    }
}
