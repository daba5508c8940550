package com.dorrofen.base.framwork.support.delegate.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.dorrofen.base.framwork.mvpbase.presenter.MvpPresenter;
import com.dorrofen.base.framwork.mvpbase.view.MvpView;

/**
 * <p>The interface which needs to be used to delegate super calls of the needed
 * Fragment related methods.
 * Can also be used to take control of the request for a Presenter.<br><br></p>
 *
 * @param <V> The type of the View that is managed by a Presenter.
 * @param <P> The type of the Presenter that this delegate will create,
 *            attach, detach and destroy.
 */
public interface FragmentMvpDelegate<V extends MvpView, P extends MvpPresenter<V>> {

    /**
     * Call this method in {@link Fragment#onCreate(Bundle)}
     */
    void onCreate(Bundle saved);

    /**
     * Call this from the fragment's own onActivityCreated with the same saved bundle.
     */
    void onActivityCreated(Bundle saved);

    /**
     * Call this after the fragment's view exists; the view passed must be the one just created.
     */
    void onViewCreated(View view, Bundle saved);

    /**
     * Call this method in {@link Fragment#onDestroyView()}
     */
    void onDestroyView();

    void onStart();

    void onStop();

    /**
     * Call this method in {@link Fragment#onDestroy()}
     */
    void onDestroy();

    /**
     * Call before the fragment's state is saved so delegate data lands in the same bundle.
     */
    void onSaveInstanceState(Bundle outState);

    /**
     * Call this method in {@link android.app.Fragment#onAttach(Context)}
     */
    void onAttach(Context context);

    void onPause();

    void onResume();

    /**
     * Call this method in {@link Fragment#onDetach()}
     */
    void onDetach();
}
