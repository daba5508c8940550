/*
 * Sends each message from OkHttp's logging interceptor to MyLog at error level.
 */
package com.dorrofen.base.http;

import com.dorrofen.base.utils.log.MyLog;

import okhttp3.logging.HttpLoggingInterceptor;

public class HttpLogger implements HttpLoggingInterceptor.Logger {

    @Override
    public void log(String message) {
        MyLog.e(message);
    }
}
