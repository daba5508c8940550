/*
 * Hosts two history tabs, advance records and repayment records, in a single FrameLayout
 * container. init creates both fragments and shows the advance fragment first. The segmented radio
 * group then swaps the container's content with replace transactions, logging one event for each
 * switch. Both fragment instances are kept in fields and reused, so returning to a tab shows the
 * same instance rather than a new one.
 */
package com.dorrofen.arya.ui.activity.advance;

import android.app.Activity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.widget.FrameLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.dorrofen.arya.base.NewBaseActivity;
import com.dorrofen.arya.mgr.UmengManger;
import com.dorrofen.arya.ui.fragment.advance.AdvanceHistoryFragment;
import com.dorrofen.arya.ui.fragment.advance.RepayHistoryFragment;
import com.dorrofen.arya.widget.segmented.SegmentedGroup;
import com.dorrofen.arya.widget.title.TitleBar;
import com.dorrofen.wallet.R;

/**
 * 预支历史
 */
public class AdvanceOrderActivity extends NewBaseActivity {

    /**
     * Set to this in getLayoutId and then used as the context in initView.
     */
    private Activity mActivity;

    private boolean isRef = false;

    private TitleBar mTitle;
    private RadioButton mRadiobutton01;
    private RadioButton mRadiobutton02;
    private SegmentedGroup mSegmentedRoot;
    private FrameLayout mFragment;
    /**
     * Both fragments are created once in init and reused by every tab switch.
     */
    private AdvanceHistoryFragment advanceHisroryFragment;
    private RepayHistoryFragment repayHistoryFragment;
    /**
     * Assigned in init; the checked-change listener depends on it, so init must have run before
     * the user switches tabs.
     */
    FragmentManager fragmentManager;
    FragmentTransaction fragmentTransaction;

    @Override
    protected int getLayoutId() {
        mActivity = this;
        UmengManger.getInstance().onEvent("V3_ADVANCE_EVENT","v3_advance_history_page");
        return R.layout.activity_advance_order;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void initView() {
        mTitle = (TitleBar) findViewById(com.arya.db.R.id.title);
        mTitle.setTitle("预支历史");
        mTitle.setLeftClickFinish(mActivity);
        mRadiobutton01 = (RadioButton) findViewById(R.id.radiobutton_01);
        mRadiobutton02 = (RadioButton) findViewById(R.id.radiobutton_02);
        mSegmentedRoot = (SegmentedGroup) findViewById(R.id.segmented_root);
        mFragment = (FrameLayout) findViewById(R.id.fragment);
        // The first button is checked before the listener is attached, so this call starts no
        // transaction; the initial content comes from init.
        mSegmentedRoot.check(R.id.radiobutton_01);
        mSegmentedRoot.setTintColor(getResources().getColor(R.color.common_color_theme));
        // These are the same buttons already held in mRadiobutton01 and mRadiobutton02, looked up
        // again to set their labels.
        RadioButton radioButton01 = (RadioButton) findViewById(R.id.radiobutton_01);
        RadioButton radioButton02 = (RadioButton) findViewById(R.id.radiobutton_02);
        radioButton01.setText("预支记录");
        radioButton02.setText("还款记录");

        mSegmentedRoot.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (R.id.radiobutton_01 == checkedId) {
                    UmengManger.getInstance().onEvent("V3_ADVANCE_EVENT","v3_advance_history_click");
                    // replace removes whatever fragment the container holds and adds the selected
                    // one in a new transaction.
                    fragmentTransaction = fragmentManager.beginTransaction();
                    fragmentTransaction.replace(R.id.fragment, advanceHisroryFragment);
                    fragmentTransaction.commit();
                } else if (R.id.radiobutton_02 == checkedId) {
                    UmengManger.getInstance().onEvent("V3_ADVANCE_EVENT","v3_advance_repay_history_click");
                    fragmentTransaction = fragmentManager.beginTransaction();
                    fragmentTransaction.replace(R.id.fragment, repayHistoryFragment);
                    fragmentTransaction.commit();
                }
            }
        });
    }

    @Override
    protected void init() {
        super.init();

        // The null checks keep a single instance of each fragment for the life of this activity
        // object.
        if (advanceHisroryFragment == null) {
            advanceHisroryFragment = new AdvanceHistoryFragment();
        }
        if (repayHistoryFragment == null) {
            repayHistoryFragment = new RepayHistoryFragment();
        }
        fragmentManager = getSupportFragmentManager();
        fragmentTransaction = fragmentManager.beginTransaction();
        // The first content is the advance fragment, matching the radiobutton_01 selection made in
        // initView.
        fragmentTransaction.replace(R.id.fragment, advanceHisroryFragment);
        fragmentTransaction.commit();
    }

    @Override
    protected void initData() {

    }

}
