package com.dorrofen.base.framwork.support.delegate.activity;

import com.dorrofen.base.framwork.mvpbase.presenter.MvpPresenter;
import com.dorrofen.base.framwork.mvpbase.view.MvpView;
import com.dorrofen.base.framwork.support.delegate.MvpDelegateCallback;

/**
 * Implemented by the activity hosting the delegate; adds the non-configuration retain hooks to the
 * base callback.
 */
public interface ActivityMvpDelegateCallback<V extends MvpView, P extends MvpPresenter<V>> extends MvpDelegateCallback<V, P> {

    /**
     * <p>See {@link Activity#onRetainNonConfigurationInstance()}.<br><br></p>
     *
     * <p><b>The users of ActivityMvpDelegateCallback need to implement this method and so
     * also be responsible for the retaining of the instance by themselves.<br><br></b></p>
     */
    Object onRetainCustomNonConfigurationInstance();

    /**
     * Must return what onRetainCustomNonConfigurationInstance stored before the configuration
     * change, or null if none.
     */
    Object getLastCustomNonConfigurationInstance();

    /**
     * <p>See {@link Activity#getLastNonConfigurationInstance()}.<br><br></p>
     *
     * <p><b>The users of ActivityMvpDelegateCallback need to take care of the retaining of the instance by
     * themselves, and then return it with this method.<br><br></b></p>
     */
    Object getNonLastCustomNonConfigurationInstance();
}
