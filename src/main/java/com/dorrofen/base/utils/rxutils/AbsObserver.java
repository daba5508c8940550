package com.dorrofen.base.utils.rxutils;

import com.dorrofen.base.utils.log.MyLog;

import io.reactivex.Observer;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;

/**
 * Observer without a wait dialog (see AbsObserverShowWait for the one with it). Subclasses supply
 * onNext; errors are logged.
 */
public abstract class AbsObserver<T> implements Observer<T> {

    @Override
    public void onSubscribe(@NonNull Disposable d) {
    }

    @Override
    public void onError(Throwable e) {
        MyLog.e(String.valueOf(e));
    }

    @Override
    public void onComplete() {
    }
}
