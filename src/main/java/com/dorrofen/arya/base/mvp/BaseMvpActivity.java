package com.dorrofen.arya.base.mvp;

import android.app.Activity;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.inputmethod.InputMethodManager;

import com.dorrofen.arya.MyApplication;
import com.dorrofen.arya.mgr.UmengManger;
import com.dorrofen.arya.push.BumuPushManger;
import com.dorrofen.arya.utils.NetWorkUtil;
import com.dorrofen.arya.utils.StatusBarUtil;
import com.dorrofen.arya.utils.UIUtil;
import com.dorrofen.base.framwork.mvpbase.presenter.MvpPresenter;
import com.dorrofen.base.framwork.mvpbase.view.MvpView;
import com.dorrofen.wallet.R;
import com.umeng.analytics.MobclickAgent;

/**
 * Base MVP activity. onCreate sets the layout first (subclasses often set mActivity in
 * getLayoutId), then creates the presenter and attaches this activity as its view, then runs
 * initView, initAdapter and initData like NewBaseActivity. The presenter is detached in onDestroy.
 */
public abstract class BaseMvpActivity<V extends MvpView, P extends MvpPresenter<V>> extends FragmentActivity {

    protected Activity mActivity;

    protected P presenter;

    /**
     * Creates the presenter of this screen; called once in onCreate, after the layout is set.
     */
    public abstract P createPresenter();

    public P getPresenter() {
        return presenter;
    }

    protected abstract int getLayoutId();

    @SuppressWarnings("unchecked")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set first, so mActivity is non-null in getLayoutId, createPresenter and every init
        // method.
        mActivity = this;
        BumuPushManger.getInstance().handleActivityStart(this);
        StatusBarUtil.setColor(this, getResources().getColor(R.color.common_page_bg), 80);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // Runs before the layout is set, so initPermission must not touch views.
            initPermission();
        }
        // The layout must be set before initView, which finds the views.
        getLayoutId(savedInstanceState);

        // createPresenter must not return null, because attachView is called on it at once. The
        // cast to V is not checked at run time; a subclass that does not implement V fails only
        // when the presenter calls the view.
        presenter = createPresenter();
        // The subclass implements its view interface V, so it is attached as the view.
        presenter.attachView((V) this);

        UmengManger.getInstance().onEvent("V3_TAB_EVENT", "v3_all_activity");
        initView();
        // Adapters are built after the views and before initData loads anything.
        initAdapter();

        // Like NewBaseActivity: without a network only a toast is shown and initData is skipped.
        if (NetWorkUtil.isNetworkConnected(MyApplication.getInstances())) {
            initData();
        } else {
            UIUtil.showToast(MyApplication.getInstances(), "网络连接不可用");
        }
    }

    /**
     * Sets the content view from getLayoutId(); subclasses that need the saved state before the
     * layout is set override this and call super.
     */
    protected void getLayoutId(Bundle savedInstanceState) {
        setContentView(getLayoutId());
    }

    protected abstract void initView();

    protected abstract void initData();

    protected void initAdapter() {
    }

    protected void initPermission() {
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
        hideSoftKeyBoard();
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // presenter stays null if onCreate stopped before createPresenter.
        if (presenter != null) {
            presenter.detachView(false);
        }
    }

    /**
     * getCurrentFocus can be null when nothing has focus; the catch swallows that failure.
     */
    private void hideSoftKeyBoard() {
        try {
            InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
        } catch (Exception e) {
        }
    }
}
