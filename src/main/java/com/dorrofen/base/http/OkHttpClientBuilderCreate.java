/*
 * Holds one shared, lazily configured OkHttp client builder with timeouts, the header-signing
 * interceptor, body-level network logging and a disk cache. getInstances creates the singleton
 * and, as a separate step, fills the static builder through initOKHttp, each under a
 * double-checked lock on the class. getBuilder only returns the builder, so it yields null until
 * getInstances has run once.
 */
package com.dorrofen.base.http;

import com.dorrofen.base.base.BaseApplication;
import com.dorrofen.base.utils.log.MyLog;

import java.io.File;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import okhttp3.Cache;
import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

public class OkHttpClientBuilderCreate {
    public static final int WRITE_TIMEOUT = 20;// 写超时-秒
    public static final int CONNECT_TIMEOUT = 20;// 链接超时-秒
    /**
     * Reads time out after 10 seconds, half the 20-second connect and write limits.
     */
    public static final int READ_TIMEOUT = 10;// 读取超时-秒

    private volatile static OkHttpClientBuilderCreate okHttpClientBuilder = null;
    /**
     * Declared volatile so the unlocked first check in getInstances sees a fully assigned builder
     * written by another thread.
     */
    private volatile static OkHttpClient.Builder builder = null;
    private static SSLContext sslContext;

    public static OkHttpClient.Builder getBuilder() {
        return builder;
    }

    private OkHttpClientBuilderCreate() {
    }

    public static OkHttpClientBuilderCreate getInstances() {
        if (okHttpClientBuilder == null) {
            synchronized (OkHttpClientBuilderCreate.class) {
                if (okHttpClientBuilder == null) {
                    okHttpClientBuilder = new OkHttpClientBuilderCreate();
                }
            }
        }

        // The builder is checked apart from the instance, so if initOKHttp fails before assigning
        // builder, the next call tries again.
        if (builder == null) {
            synchronized (OkHttpClientBuilderCreate.class) {
                if (builder == null) {
                    initOKHttp();
                }
            }
        }

        return okHttpClientBuilder;
    }

    private static void initOKHttp() {
        try {
            File sdcache = BaseApplication.getApplication().getExternalCacheDir();
            builder = new OkHttpClient.Builder();
            HttpLoggingInterceptor interceptor = new HttpLoggingInterceptor(new HttpLogger());
            interceptor.setLevel(HttpLoggingInterceptor.Level.BODY);
            // LoggingInterceptor is an application interceptor and runs before the network
            // interceptor, so the body-level log shows the request with the added headers and
            // signature.
            builder
                    .connectTimeout(CONNECT_TIMEOUT, TimeUnit.SECONDS)
                    .addInterceptor(new LoggingInterceptor())//公共请求头及响应日志
                    .addNetworkInterceptor(interceptor)//系统默认请求日志格式
                    .writeTimeout(WRITE_TIMEOUT, TimeUnit.SECONDS)//写超时
                    .readTimeout(READ_TIMEOUT, TimeUnit.SECONDS);//读取超时
            if (sdcache.getAbsoluteFile() != null) {
                // 10 * 1024 * 1024 = 10,485,760 bytes of response cache in the app's external
                // cache directory.
                int cacheSize = 10 * 1024 * 1024;//10M
                Cache cache = new Cache(sdcache.getAbsoluteFile(), cacheSize);
                builder.cache(cache);
            }
        } catch (Exception e) {
            // A failure is only printed; the builder keeps whatever was configured before the
            // exception.
            e.printStackTrace();
        }
    }

    /**
     * 使用系统默认的证书校验设置SSL
     */
    private static void overlockCard() {
        // Builds a TLS socket factory from the platform's default trust store and applies it to
        // the shared builder only if every step succeeded, so builder must already be set.
        SSLSocketFactory sslSocketFactory = null;
        X509TrustManager trustManager = null;
        try {
            TrustManagerFactory trustManagerFactory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            // A null KeyStore makes the factory load the system's default certificates; the first
            // trust manager is then cast to X509TrustManager.
            trustManagerFactory.init((KeyStore) null);
            trustManager = (X509TrustManager) trustManagerFactory.getTrustManagers()[0];
            SSLContext sslContext = SSLContext.getInstance("TLS");
            TrustManager[] tm = {trustManager};
            sslContext.init(null, tm, new java.security.SecureRandom());
            sslSocketFactory = sslContext.getSocketFactory();
        } catch (GeneralSecurityException e) {
            e.printStackTrace();
            MyLog.e(e.getMessage());
        }
        if (sslSocketFactory != null) {
            builder.sslSocketFactory(sslSocketFactory, trustManager);
        }
    }
}
