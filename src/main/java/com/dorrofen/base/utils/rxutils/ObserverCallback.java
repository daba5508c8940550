/*
 * Callback receiving either a success value or a failure message.
 */
package com.dorrofen.base.utils.rxutils;

public interface ObserverCallback<T> {

    void success(T o);


    void fail(String msg);


}
