package com.dorrofen.base.framwork.mvpbase.presenter.impl;

import android.content.Context;

import com.dorrofen.base.framwork.mvpbase.presenter.MvpPresenter;
import com.dorrofen.base.framwork.mvpbase.view.MvpView;

import java.lang.ref.WeakReference;

/**
 * Base presenter holding its view weakly. getView() returns null once the view is detached or
 * collected, so callbacks arriving late must check it.
 */
public class MvpBasePresenter<V extends MvpView> implements MvpPresenter<V> {

    protected Context mContext;
    /**
     * Held weakly, so a presenter that outlives its view does not keep the activity or fragment in
     * memory.
     */
    private WeakReference<V> viewRef;

    public MvpBasePresenter(Context context) {
        this.mContext = context;
    }

    @Override
    public void attachView(V view) {
        // A second attach replaces the previous view.
        viewRef = new WeakReference<V>(view);
    }

    /**
     * The attached view, or null when none is attached.
     */
    public V getView() {
        return viewRef == null ? null : viewRef.get();
    }

    @Override
    public void detachView(boolean retainInstance) {
        if (viewRef != null) {
            // After detach, getView() returns null until the next attachView.
            viewRef.clear();
            viewRef = null;
        }
    }
}
