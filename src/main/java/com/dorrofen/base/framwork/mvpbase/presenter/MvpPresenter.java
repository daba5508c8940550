package com.dorrofen.base.framwork.mvpbase.presenter;

import com.dorrofen.base.framwork.mvpbase.view.MvpView;

/**
 * A presenter is attached to its view when the view is ready and detached when the view goes
 * away.
 *
 * @param <V> the view type this presenter drives
 */
public interface MvpPresenter<V extends MvpView> {

    /**
     * Called once the view is ready; detachView ends this pairing.
     */
    void attachView(V view);

    /**
     * @param retainInstance true when the presenter is kept for a new view instance (configuration
     *                       change), false when it is finished for good
     */
    void detachView(boolean retainInstance);
}
