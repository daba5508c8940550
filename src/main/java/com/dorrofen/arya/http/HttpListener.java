package com.dorrofen.arya.http;

/**
 * Result of an OkHttpManager request. onSuccess gets the non-empty response body; onFailure gets
 * OkHttpManager.ERROR_CODE or NOT_NETWORK_CODE and the cause (null when there is no network).
 */
public interface HttpListener {

    void onSuccess(String content);

    void onFailure(String code, Throwable error);
}
