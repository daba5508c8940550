/*
 * Base fragment that inflates the layout from getLayoutId, then runs initView and initData. By
 * default it keeps one root view per instance and returns it on later onCreateView calls instead
 * of rebuilding it. onCreate logs an analytics event and runs the permission hook on API 23 and
 * later, and the findViewById helpers search the kept root or a given view.
 */
package com.dorrofen.arya.base;

import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dorrofen.arya.MyApplication;
import com.dorrofen.arya.mgr.UmengManger;
import com.dorrofen.arya.utils.NetWorkUtil;
import com.dorrofen.arya.utils.UIUtil;

public abstract class BaseFragment extends Fragment{
    protected View mRootView;
    protected LayoutInflater mInflater;


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        UmengManger.getInstance().onEvent("V3_TAB_EVENT", "v3_all_activity");
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M){
            initPermission();
        }
    }

    @Nullable
    @Override
    public final View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (!NetWorkUtil.isNetworkConnected(MyApplication.getInstances())) {
            UIUtil.showToast(MyApplication.getInstances(), "网络连接不可用");
        }

        // With reuse on, initView and initData run only on the first call; later calls return the
        // same tree with its state.
        if (needReUsingView()) {
            this.mInflater = inflater;
            if (null == mRootView) {
                mRootView = inflater.inflate(getLayoutId(), null);
                initView(mRootView);
                initData();
            }
            // A view can have only one parent, so the kept root is detached from the container it
            // was last added to before the framework adds it again.
            ViewGroup parent = (ViewGroup) mRootView.getParent();
            if (null != parent) {
                parent.removeView(mRootView);
            }
        } else {
            // Without reuse, every call inflates a new tree, replaces mRootView and repeats
            // initView and initData.
            mRootView = inflater.inflate(getLayoutId(), null);
            initView(mRootView);
            initData();
        }

        return mRootView;
    }

    /**
     * 是否需要复用
     *
     * @return true or false
     */
    protected boolean needReUsingView() {
        return true;
    }

    /**
     * 动态权限申请
     */
    protected void initPermission(){
    };

    /**
     * 获取布局文件Id
     *
     * @return
     */
    protected abstract int getLayoutId();

    /**
     * 初始化
     *
     * @param rootView 根View
     */
    protected abstract void initView(View rootView);

    /**
     * 初始化数据
     */
    protected abstract void initData();


    public final <T extends View> T findViewById(int resId) {

        // Returns null before onCreateView has set the root; the cast to T is unchecked, so a
        // wrong type shows up as ClassCastException where the result is assigned.
        if (mRootView == null)
            return null;
        try {
            return (T) mRootView.findViewById(resId);
        } catch (ClassCastException exception) {
            throw exception;
        }
    }

    public void onBackPressed(){

    }

    public final <T extends View> T findViewById(View view, int resId) {
        if (view == null)
            return null;
        try {
            return (T) view.findViewById(resId);
        } catch (ClassCastException exception) {
            throw exception;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

}
