/*
 * Builds Retrofit instances for a base URL, each on a new OkHttpClient built from a shared builder
 * and each returning RxJava 2 Observables. The three factories differ only in the body converter:
 * Gson for entity types, none, or scalars for plain strings.
 */
package com.dorrofen.base.utils.rxutils;

import com.dorrofen.base.http.OkHttpClientBuilderCreate;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.converter.scalars.ScalarsConverterFactory;

public class RetrofitCreater {


    public static Retrofit createRetrofit(String baseUrl) {
        // getInstances() is called before getBuilder() in every factory; its return value is not
        // used.
        OkHttpClientBuilderCreate.getInstances();
        Retrofit retrofit = new Retrofit.Builder()
                .client(OkHttpClientBuilderCreate.getBuilder().build())
                .baseUrl(baseUrl)
                //增加返回值为Observable<T>的支持
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                //增加返回值为实体类的支持
                .addConverterFactory(GsonConverterFactory.create())
                .build();
        return retrofit;

    }

    //就是转换rxjava CallAdapterFactory
    public static Retrofit createOriginalRetrofit(String baseUrl) {
        OkHttpClientBuilderCreate.getInstances();
        // With no converter factory, only Retrofit's built-in converters apply, so service methods
        // must use types such as ResponseBody.
        Retrofit retrofit = new Retrofit.Builder()
                .client(OkHttpClientBuilderCreate.getBuilder().build())
                .baseUrl(baseUrl)
                //增加返回值为Observable<T>的支持
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build();
        return retrofit;

    }

    public static Retrofit createStringRetrofit(String baseUrl) {
        OkHttpClientBuilderCreate.getInstances();
        Retrofit retrofit = new Retrofit.Builder()
                .client(OkHttpClientBuilderCreate.getBuilder().build())
                .baseUrl(baseUrl)
                //增加返回值为Observable<T>的支持
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                //增加返回值为String的支持
                .addConverterFactory(ScalarsConverterFactory.create())
                .build();
        return retrofit;
    }
}
