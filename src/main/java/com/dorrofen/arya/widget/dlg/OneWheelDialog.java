/*
 * Lets the user pick one entry from a list of OneWheelBean items on a scrolling wheel. The wheel
 * sits in a full-screen window anchored at the top and animated with the AnimBottom style.
 * OneWheelAdapter feeds each bean's name to the WheelView, and after each change and each scroll
 * end setTextviewSize enlarges the item whose text matches the current one and shrinks the rest.
 * Confirm passes the selected bean to OneWheelClickListener and closes the dialog; cancel, or
 * releasing a touch above the wheel panel, only closes it. The list is shared by reference between
 * the dialog and the adapter, so both index the same data.
 */
package com.dorrofen.arya.widget.dlg;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.dorrofen.arya.widget.dlg.bean.OneWheelBean;
import com.dorrofen.arya.widget.wheel.OnWheelChangedListener;
import com.dorrofen.arya.widget.wheel.OnWheelScrollListener;
import com.dorrofen.arya.widget.wheel.WheelView;
import com.dorrofen.arya.widget.wheel.adapter.AbstractWheelTextAdapter;
import com.dorrofen.base.utils.string.StringUtil;
import com.dorrofen.wallet.R;

import java.util.ArrayList;

public class OneWheelDialog extends Dialog implements View.OnClickListener{

    private Context mContent;
    private OneWheelClickListener mlistener;
    private TextView titleView;
    private TextView confirmView;
    private TextView cancelView;
    private String mTitle;
    private WheelView wheelView;
    /**
     * The same list object that OneWheelAdapter holds; confirm indexes into it with the wheel's
     * current item.
     */
    private ArrayList<OneWheelBean> mData;
    private OneWheelAdapter oneWheelAdapter;

    /**
     * 使用一个wheel 的弹窗
     * @param mContent   上下文
     * @param mTitle    wheel的title
     * @param mData     wheel当前显示的数据
     * @param mListener 点击监听器
     */
    public OneWheelDialog(Context mContent, String mTitle, ArrayList<OneWheelBean> mData, OneWheelClickListener mListener) {
        // The list reference is stored as given, so later changes to it show up in the wheel and
        // in the confirm lookup.
        super(mContent, R.style.orderResultDialog);
        this.mTitle = mTitle;
        this.mData = mData;
        this.mContent = mContent;
        this.mlistener = mListener;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_one_wheel);

        initView();
    }

    private void initView() {
        View containerView = findViewById(R.id.onewheel_container);
        // Consumes every touch on the container and dismisses on release above the panel. For
        // example, with the panel top at 900, lifting at y 400 dismisses, while lifting at 1000
        // does nothing. y is in container coordinates and getTop is in the panel's parent's, so
        // the two agree when the panel is a direct child of the container.
        containerView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                int top = findViewById(R.id.onewheel_childview).getTop();
                int y = (int) motionEvent.getY();
                if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
                    if (y < top) {
                        dismiss();
                    }
                }
                return true;
            }
        });

        titleView = (TextView)findViewById(R.id.onewheel_title);
        confirmView = (TextView)findViewById(R.id.onewheel_confirm);
        confirmView.setOnClickListener(this);
        cancelView = (TextView)findViewById(R.id.onewheel_cancel);
        cancelView.setOnClickListener(this);
        wheelView = (WheelView) findViewById(R.id.onewheel_wheel);
        // Starts at item 0, with the selected item sized 21 and the others 14. setTextviewSize
        // repeats these numbers, so changing one set means changing the other.
        oneWheelAdapter = new OneWheelAdapter(mContent, mData,0, 21, 14);
        wheelView.setVisibleItems(5); // Number of items
        wheelView.setViewAdapter(oneWheelAdapter);
        wheelView.setCurrentItem(0);
        // Both this change listener and the scroll-finished listener restyle the items. Sizes
        // therefore follow the selection during scrolling and are set again once the wheel
        // settles.
        wheelView.addChangingListener(new OnWheelChangedListener() {
            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                // getItemText is protected but reachable because the adapter is nested in this
                // dialog. It builds its result by string concatenation, so the String cast holds.
                String currentText = (String) oneWheelAdapter.getItemText(wheel.getCurrentItem());
                setTextviewSize(currentText, oneWheelAdapter);
            }
        });
        wheelView.addScrollingListener(new OnWheelScrollListener() {
            @Override
            public void onScrollingStarted(WheelView wheel) {

            }

            @Override
            public void onScrollingFinished(WheelView wheel) {
                String currentText = (String) oneWheelAdapter.getItemText(wheel.getCurrentItem());
                setTextviewSize(currentText, oneWheelAdapter);
            }
        });

        // A null or empty title shows a blank title view instead of hiding it.
        if(StringUtil.isEmpty(mTitle)){
            titleView.setText("");
        } else {
            titleView.setText(mTitle);
        }

        // Top gravity, zero decor padding and a match-parent size make the window span the screen,
        // so the container receives touches outside the panel. FILL_PARENT is the older name of
        // MATCH_PARENT.
        Window win = this.getWindow();
        win.setGravity(Gravity.TOP);
        WindowManager.LayoutParams lp = this.getWindow().getAttributes();
        win.getDecorView().setPadding(0, 0, 0, 0);
        lp.width = WindowManager.LayoutParams.FILL_PARENT;
        lp.height = WindowManager.LayoutParams.FILL_PARENT;
        win.setAttributes(lp);
        win.setWindowAnimations(R.style.AnimBottom);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.onewheel_confirm:     //确定按钮
                if(mlistener != null){
                    int index = wheelView.getCurrentItem();
                    // The listener receives a bean only when the index lies inside the list. With
                    // 3 items, an index of 3 or -1 is skipped, yet the dialog still closes below.
                    if(mData != null && mData.size() > 0 && mData.size() > index && index >= 0) {
                        OneWheelBean info = mData.get(index);
                        mlistener.onClick(info);
                    }
                }
                dismiss();
                break;
            case R.id.onewheel_cancel:      //取消按钮
                dismiss();
                break;
        }
    }

    public interface OneWheelClickListener{
        public void onClick(OneWheelBean info);
    }

    /**
     * Matches views to the selection by text, not position, so every view whose text equals the
     * current item's gets 21 sp, duplicates included. For example, with views A, B and C and B
     * selected, B becomes 21 sp and A and C become 14 sp.
     */
    public void setTextviewSize(String curriteItemText, OneWheelAdapter adapter) {
        ArrayList<View> arrayList = adapter.getTestViews();
        int size = arrayList.size();
        for (int i = 0; i < size; i++) {
            TextView curriteTextView = (TextView) arrayList.get(i);
            String currentText = curriteTextView.getText().toString();
            if (curriteItemText.equals(currentText)) {
                curriteTextView.setTextSize(21);
            } else {
                curriteTextView.setTextSize(14);
            }
        }
    }

    /**
     * Adapter for the wheel items
     */
    private class OneWheelAdapter extends AbstractWheelTextAdapter {
        ArrayList<OneWheelBean> list;

        /**
         * Constructor
         */
        protected OneWheelAdapter(Context context, ArrayList<OneWheelBean> data,int currentItem,
                                  int currentTextSize, int textSize) {
            // setItemTextResource points each item's text at the itemwheel_txt view inside the
            // item_wheel_txt layout.
            super(context, R.layout.item_wheel_txt, 0,currentItem, currentTextSize,textSize);
            this.list = data;
            setItemTextResource(R.id.itemwheel_txt);
        }

        @Override
        public View getItem(int index, View cachedView, ViewGroup parent) {
            return super.getItem(index, cachedView, parent);
        }

        @Override
        public int getItemsCount() {
            // The count comes straight from the list, so the wheel length follows the list passed
            // to the dialog.
            return list.size();
        }

        @Override
        protected CharSequence getItemText(int index) {
            // Concatenating with "" turns a null name into the text "null".
            return list.get(index).name+"";
        }
    }
}
