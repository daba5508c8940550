/*
 * Fragment-side MVP delegate callback type; it adds nothing to MvpDelegateCallback, so fragments
 * get a callback type of their own.
 */
package com.dorrofen.base.framwork.support.delegate.fragment;

import com.dorrofen.base.framwork.mvpbase.presenter.MvpPresenter;
import com.dorrofen.base.framwork.mvpbase.view.MvpView;
import com.dorrofen.base.framwork.support.delegate.MvpDelegateCallback;

public interface FragmentMvpDelegateCallback<V extends MvpView, P extends MvpPresenter<V>> extends MvpDelegateCallback<V, P> {
}
