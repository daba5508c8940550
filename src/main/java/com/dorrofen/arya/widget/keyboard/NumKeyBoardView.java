/*
 * Shows a numeric keypad with digits 0–9, a point and a delete key, inflated from a layout into
 * this LinearLayout, and turns taps into callbacks. Every key uses this view as its click
 * listener. onClick maps the tapped view's id to a key string or a delete event and passes it to
 * the listener set through setNumKeyBoardClickListener. The keypad edits no text itself, and taps
 * made before a listener is set are dropped.
 */
package com.dorrofen.arya.widget.keyboard;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorrofen.wallet.R;

public class NumKeyBoardView extends LinearLayout implements View.OnClickListener {

    private TextView numPointView;
    private TextView num1View;
    private TextView num2View;
    private TextView num3View;
    private TextView num4View;
    private TextView num5View;
    private TextView num6View;
    private TextView num7View;
    private TextView num8View;
    private TextView num9View;
    private TextView num0View;
    private View numDeleteView;
    /**
     * Receives all key events; it is null until setNumKeyBoardClickListener is called.
     */
    private NumKeyBoardClickListener mListener;

    public NumKeyBoardView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Inflating with this as root attaches the keypad layout as children, which the
        // findViewById calls below depend on.
        View.inflate(context, R.layout.view_num_keyboard, this);

        num1View = (TextView) findViewById(R.id.viewnumkeyboard_num_1);
        num1View.setOnClickListener(this);

        num2View = (TextView) findViewById(R.id.viewnumkeyboard_num_2);
        num2View.setOnClickListener(this);

        num3View = (TextView) findViewById(R.id.viewnumkeyboard_num_3);
        num3View.setOnClickListener(this);

        num4View = (TextView) findViewById(R.id.viewnumkeyboard_num_4);
        num4View.setOnClickListener(this);

        num5View = (TextView) findViewById(R.id.viewnumkeyboard_num_5);
        num5View.setOnClickListener(this);

        num6View = (TextView) findViewById(R.id.viewnumkeyboard_num_6);
        num6View.setOnClickListener(this);

        num7View = (TextView) findViewById(R.id.viewnumkeyboard_num_7);
        num7View.setOnClickListener(this);

        num8View = (TextView) findViewById(R.id.viewnumkeyboard_num_8);
        num8View.setOnClickListener(this);

        num9View = (TextView) findViewById(R.id.viewnumkeyboard_num_9);
        num9View.setOnClickListener(this);

        numPointView = (TextView) findViewById(R.id.viewnumkeyboard_num_point);
        numPointView.setOnClickListener(this);

        num0View = (TextView) findViewById(R.id.viewnumkeyboard_num_0);
        num0View.setOnClickListener(this);

        numDeleteView = findViewById(R.id.viewnumkeyboard_num_delete);
        numDeleteView.setOnClickListener(this);
    }

    /**
     * Replaces any earlier listener; passing null stops all callbacks.
     */
    public void setNumKeyBoardClickListener(NumKeyBoardClickListener l) {
        mListener = l;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Each id maps to exactly one key string; a view whose id is not listed here is ignored.
        if (id == R.id.viewnumkeyboard_num_1) {
            setTargetView("1");
        } else if (id == R.id.viewnumkeyboard_num_2) {
            setTargetView("2");
        } else if (id == R.id.viewnumkeyboard_num_3) {
            setTargetView("3");
        } else if (id == R.id.viewnumkeyboard_num_4) {
            setTargetView("4");
        } else if (id == R.id.viewnumkeyboard_num_5) {
            setTargetView("5");
        } else if (id == R.id.viewnumkeyboard_num_6) {
            setTargetView("6");
        } else if (id == R.id.viewnumkeyboard_num_7) {
            setTargetView("7");
        } else if (id == R.id.viewnumkeyboard_num_8) {
            setTargetView("8");
        } else if (id == R.id.viewnumkeyboard_num_9) {
            setTargetView("9");
        } else if (id == R.id.viewnumkeyboard_num_point) {
            // The point goes through the same callback as the digits, as the string ".".
            setTargetView(".");
        } else if (id == R.id.viewnumkeyboard_num_0) {
            setTargetView("0");
        } else if (id == R.id.viewnumkeyboard_num_delete) {
            deleteTargetView();
        }
    }

    /**
     * Forwards one key string, or does nothing when no listener is set.
     */
    private void setTargetView(String key) {
        if (mListener != null) {
            mListener.onNumKeyBoardClick(key);
        }
    }

    /**
     * Delete has its own callback, so the listener decides what text to remove.
     */
    private void deleteTargetView() {
        if (mListener != null) {
            mListener.onDeleteKeyBoardClick();
        }
    }

    public void pointViewEnable(boolean flag) {
        if (numPointView != null) {
            numPointView.setText("");
            numPointView.setOnClickListener(null);
        }
    }

    /**
     * Implemented by whoever owns the target field; onNumKeyBoardClick receives "0"–"9" or ".",
     * and onDeleteKeyBoardClick receives the delete key.
     */
    public interface NumKeyBoardClickListener {
        void onNumKeyBoardClick(String key);

        void onDeleteKeyBoardClick();
    }
}
