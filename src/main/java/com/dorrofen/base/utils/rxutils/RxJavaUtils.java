/*
 * Applies a common RxJava 2 pipeline to service Observables: work is subscribed on the io
 * scheduler, each item passes through a map that dismisses the wait dialog on the UI thread, any
 * error is replaced by the exception ExceptionHandle builds, and results reach the observer on the
 * main thread. The two subscribe methods differ only in which map function they use, and the
 * shared transformers are stateless statics.
 */
package com.dorrofen.base.utils.rxutils;

import com.dorrofen.base.base.BaseApplication;
import com.dorrofen.base.utils.wait.WaitUtil;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.ObservableTransformer;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

public class RxJavaUtils {

    private static volatile RxJavaUtils rxjavaUtils;
    private RxJavaUtils() {
    }

    /**
     * Created lazily on first call, with no locking.
     */
    public static RxJavaUtils getInstense() {
        if (rxjavaUtils == null) {
            rxjavaUtils = new RxJavaUtils();
        }
        return rxjavaUtils;
    }


    private static ErrorTransformer transformer = new ErrorTransformer();

    public <T> void toSubscribeString(Observable<T> observable, Observer<T> observer) {

        // With no observeOn ahead of compose, the map step runs on the io thread; observeOn after
        // it moves only delivery to the main thread.
        observable.subscribeOn(Schedulers.io())

                .compose(transformer)
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);

    }


    private static ErrorNotResultTransformer transformerNotResult = new ErrorNotResultTransformer();

    public <T> void toSubscribeOriginal(Observable<T> observable, Observer<T> observer) {
        observable.subscribeOn(Schedulers.io())
                .compose(transformerNotResult)
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
    }


    private static class ErrorTransformer<T> implements ObservableTransformer {
        @Override
        public ObservableSource apply(Observable observable) {
            // onErrorResumeNext after map catches failures from both upstream and the map step, so
            // the observer's onError receives the converted exception.
            return observable.map(new HandleFuc()).onErrorResumeNext(new HttpResponseFunc());
        }
    }


    private static class ErrorNotResultTransformer<T> implements ObservableTransformer {
        @Override
        public ObservableSource apply(Observable observable) {
            return observable.map(new HandleFucNotResult()).onErrorResumeNext(new HttpResponseFunc());
        }
    }


    public void just(Object object,Observer observer){

        // With no subscribeOn, the object is emitted on the calling thread and delivered on the
        // main thread.
        Observable.just(object)
                .observeOn(AndroidSchedulers.mainThread())
                .unsubscribeOn(Schedulers.io())
                .subscribe(observer);
    }

    /**
     * 统一处理服务器返回的异常
     */

    public static class HttpResponseFunc<T> implements Function<Throwable, Observable<T>> {

        @Override
        public Observable<T> apply(Throwable e) throws Exception {
            return Observable.error(ExceptionHandle.handleException(e));
        }
    }


    /**
     * 统一处理服务器的返回值的
     *
     * @param <T>
     */
    public static class HandleFuc<T> implements Function<T, T> {
        @Override
        public T apply(T t) throws Exception {
            // map runs on an io thread, so dismissing the dialog is posted to the current
            // activity's UI thread; the item itself passes through unchanged.
            BaseApplication.mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    WaitUtil.dismissDlg();
                }
            });
            return t;
        }
    }


    public static class HandleFucNotResult<T> implements Function<T, T> {
        @Override
        public T apply(T t) throws Exception {

            BaseApplication.mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    WaitUtil.dismissDlg();

                }
            });
            if (t == null) {
                return null;
            }
            return t;
        }
    }
}
