/*
 * Hands out executors: one shared fixed pool, and single-thread executors cached per key so tasks
 * under one key run one at a time in submission order. Each is created on first request.
 */
package com.dorrofen.arya.http;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ThreadFactory {

    private static ExecutorService mThreadPool;
    private static Map<String, ExecutorService> mExecutorMap;

    /**
     * 3 * 4 = 12 worker threads in the shared pool.
     */
    private static final int POOL_SIZE = 3 * 4;

    public static ExecutorService getThreadPool() {
        if (mThreadPool == null) {
            mThreadPool = Executors.newFixedThreadPool(POOL_SIZE);
        }
        return mThreadPool;
    }

    /**
     * The same key returns the same executor; an unseen key creates and stores one.
     */
    public static ExecutorService getSingleExecutor(String key) {
        if (mExecutorMap == null) {
            mExecutorMap = new HashMap<String, ExecutorService>();
        }
        ExecutorService executor = mExecutorMap.get(key);
        if (executor == null) {
            executor = Executors.newSingleThreadExecutor();
            mExecutorMap.put(key, executor);
        }
        return executor;
    }

    public static Thread newThread(Runnable runnable) {
        return new Thread(runnable);
    }

}
