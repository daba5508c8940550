/*
 * Relay activity: it hands its launching Intent to BumuPushManger's dispatcher when the layout id
 * is requested, and initView finishes the activity straight away.
 */
package com.dorrofen.arya.ui.activity;

import com.dorrofen.arya.base.NewBaseActivity;
import com.dorrofen.arya.push.BumuPushManger;
import com.dorrofen.wallet.R;

/**
 * 通知消息分路类的中介站
 */
public class PushActivity extends NewBaseActivity {

    @Override
    protected int getLayoutId() {
        //跳转业务逻辑
        BumuPushManger.getInstance().doPushDispatcher(this, getIntent());
        return R.layout.activity_push;
    }

    @Override
    protected void initView() {
        finish();
    }


    @Override
    protected void initData() {

    }


}
