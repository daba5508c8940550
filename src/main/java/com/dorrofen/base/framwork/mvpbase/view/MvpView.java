package com.dorrofen.base.framwork.mvpbase.view;

/**
 * Root interface of every MVP view. Presenters report a failed request through getError.
 */
public interface MvpView {

    /**
     * Shows the error message of a failed request.
     */
    void getError(String msg);
}
