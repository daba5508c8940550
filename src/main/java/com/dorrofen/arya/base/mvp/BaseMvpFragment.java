/*
 * Base MVP fragment that inflates its layout, can keep the root view across view recreation, and
 * calls initView and initData at set points. onCreate sends an analytics event and calls an empty
 * permission hook on Android 6.0+. onCreateView builds or reuses the root and runs initView.
 * onViewCreated runs initData once per fragment instance. The findViewById helpers cast lookups
 * from the cached root or a given view.
 */
package com.dorrofen.arya.base.mvp;

import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dorrofen.arya.MyApplication;
import com.dorrofen.arya.mgr.UmengManger;
import com.dorrofen.arya.utils.NetWorkUtil;
import com.dorrofen.arya.utils.UIUtil;
import com.dorrofen.base.framwork.mvpbase.presenter.MvpPresenter;
import com.dorrofen.base.framwork.mvpbase.view.MvpView;
import com.dorrofen.base.framwork.support.ui.MvpFragment;

public abstract class BaseMvpFragment<V extends MvpView, P extends MvpPresenter<V>> extends MvpFragment<V, P> {

    /**
     * Ensures initData runs only once, even when the view is destroyed and recreated.
     */
    private boolean isInit;
    protected View mRootView;
    protected LayoutInflater mInflater;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        UmengManger.getInstance().onEvent("V3_TAB_EVENT", "v3_all_activity");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            initPermission();
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Only warns; unlike NewBaseActivity, the view is still built and initData still runs
        // offline.
        if (!NetWorkUtil.isNetworkConnected(MyApplication.getInstances())) {
            UIUtil.showToast(MyApplication.getInstances(), "网络连接不可用");
        }
        if (needReUsingView()) {
            mInflater = inflater;
            // initView runs only on the first inflation; a reused root keeps the state it had.
            if (mRootView == null) {
                mRootView = inflater.inflate(getLayoutId(), null);
                initView(mRootView);
            }
            // A reused root view must be detached from its previous parent
            ViewGroup parent = (ViewGroup) mRootView.getParent();
            if (parent != null) {
                parent.removeView(mRootView);
            }
        } else {
            // Without reuse, every call inflates a fresh root and repeats initView.
            mRootView = inflater.inflate(getLayoutId(), null);
            initView(mRootView);
        }
        return mRootView;
    }

    @SuppressWarnings("unchecked")
    public final <T extends View> T findViewById(int id) {
        // Returns null until onCreateView has set a root.
        if (null == mRootView) {
            return null;
        }

        try {
            return (T) mRootView.findViewById(id);
        } catch (ClassCastException ex) {
            throw ex;
        }
    }

    @SuppressWarnings("unchecked")
    public final <T extends View> T findViewById(View v,int id) {
        if (null == v) {
            return null;
        }

        try {
            return (T) v.findViewById(id);
        } catch (ClassCastException ex) {
            throw ex;
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (!isInit) {
            isInit = true;
            initData();
        }
    }

    protected boolean needReUsingView() {
        return true;
    }

    protected abstract int getLayoutId();

    protected abstract void initView(View rootView);

    private void initPermission() {
    }

    protected abstract void initData();
}
