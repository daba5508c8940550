package com.dorrofen.base.framwork.support.delegate.activity;

import android.os.Bundle;

import com.dorrofen.base.framwork.mvpbase.presenter.MvpPresenter;
import com.dorrofen.base.framwork.mvpbase.view.MvpView;

/**
 * <p>The interface which needs to be used to delegate super calls of the needed
 * Activity related methods.
 * Can also be used to take control of the request for a Presenter.</p>
 *
 * @param <V> The type of the View that is managed by a Presenter.
 * @param <P> The type of the Presenter that this ActivityMvpDelegate will create,
 *            attach, detach and destroy.
 */
public interface ActivityMvpDelegate<V extends MvpView, P extends MvpPresenter<V>> {
    /**
     * Pass the bundle the activity received; it is null on a fresh start and non-null when
     * recreated.
     */
    void onCreate(Bundle bundle);

    void onSaveInstanceState(Bundle outState);

    void onPause();

    void onResume();

    void onStart();

    void onStop();

    void onRestart();

    void onDestroy();

    void onContentChanged();

    void onAttachedToWindow();

    /**
     * Returns whatever the activity should keep across a configuration change, so the presenter
     * can survive rotation.
     */
    Object onRetainCustomNonConfigurationInstance();

    /**
     * Gives back the object retained by the previous instance, or null when nothing was kept.
     */
    Object getLastCustomNonConfigurationInstance();
}
