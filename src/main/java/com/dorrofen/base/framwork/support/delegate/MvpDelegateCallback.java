package com.dorrofen.base.framwork.support.delegate;

import com.dorrofen.base.framwork.mvpbase.presenter.MvpPresenter;
import com.dorrofen.base.framwork.mvpbase.view.MvpView;

/**
 * Implemented by the activity or fragment hosting a presenter: it creates the presenter, holds it
 * and says whether it is kept across configuration changes.
 */
public interface MvpDelegateCallback<V extends MvpView, P extends MvpPresenter<V>> {

    /**
     * Creates a new presenter; called when no presenter exists yet.
     */
    P createPresenter();

    /**
     * Returns the stored presenter, or null before one has been set.
     */
    P getPresenter();

    void setPresenter(P presenter);

    /**
     * The view the presenter is attached to, normally the host itself.
     */
    V getMvpView();

    /**
     * True when the presenter should survive a configuration change.
     */
    boolean shouldInstanceBeRetained();
}
