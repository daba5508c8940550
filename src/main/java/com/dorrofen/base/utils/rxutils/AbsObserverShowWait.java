/*
 * Observer base that shows the wait dialog on subscription and dismisses it on completion or
 * error; subclasses supply onNext.
 */
package com.dorrofen.base.utils.rxutils;

import com.dorrofen.base.utils.wait.WaitUtil;

import io.reactivex.Observer;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;

public abstract class AbsObserverShowWait<T> implements Observer<T> {

    @Override
    public void onSubscribe(@NonNull Disposable d) {
        WaitUtil.showWaitDialog();
    }


    @Override
    public void onComplete() {
        WaitUtil.dismissDlg();
    }

    @Override
    public void onError(Throwable e) {
        WaitUtil.dismissDlg();
    }

}
