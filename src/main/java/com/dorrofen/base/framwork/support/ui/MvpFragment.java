package com.dorrofen.base.framwork.support.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;

import com.dorrofen.base.framwork.mvpbase.presenter.MvpPresenter;
import com.dorrofen.base.framwork.mvpbase.view.MvpView;
import com.dorrofen.base.framwork.support.delegate.fragment.FragmentMvpDelegateCallback;

/**
 * Fragment that owns a presenter. The presenter is created (if needed) and attached in
 * onViewCreated, so subclasses can use getPresenter() from that point on; it is detached in
 * onDestroyView and dropped in onDestroy unless the instance is retained.
 */
public abstract class MvpFragment<V extends MvpView, P extends MvpPresenter<V>> extends Fragment
        implements FragmentMvpDelegateCallback<V, P>, MvpView {

    protected P presenter;

    @Override
    public abstract P createPresenter();

    @Override
    public P getPresenter() {
        return presenter;
    }

    @Override
    public void setPresenter(P presenter) {
        this.presenter = presenter;
    }

    @SuppressWarnings("unchecked")
    @Override
    public V getMvpView() {
        // Unchecked cast: the subclass must itself implement V, or the wrong type reaches
        // attachView and fails where it is used.
        return (V) this;
    }

    /**
     * Defaults to false: the fragment and its presenter are rebuilt after a configuration change.
     */
    @Override
    public boolean shouldInstanceBeRetained() {
        return false;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A retained fragment keeps its instance, and so its presenter field, across a
        // configuration change.
        if (shouldInstanceBeRetained()) {
            setRetainInstance(true);
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // A retained presenter is reused; a new one is created only when none exists.
        if (presenter == null) {
            presenter = createPresenter();
        }
        presenter.attachView(getMvpView());
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (presenter != null) {
            // The retain flag tells the presenter whether a new view is coming.
            presenter.detachView(shouldInstanceBeRetained());
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (!shouldInstanceBeRetained()) {
            // A retained instance keeps its presenter for the next onViewCreated.
            presenter = null;
        }
    }
}
