/*
 * Builds the Retrofit instance that service interfaces are created from, using OkHttp with a
 * CaheInterceptor, Gson conversion and RxJava 2 call adapters. getInstance keeps one instance but
 * builds a new one whenever AppConfig.serverUrl no longer matches the base URL it was made with.
 */
package com.elvovio.sccd.user.client;

import android.content.Context;

import com.elvovio.sccd.user.config.AppConfig;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.ObservableTransformer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

public class RetrofitClient {
    private static RetrofitClient instance;

    /**
     * 在io线程请求，在主线程回调
     */
    public static ObservableTransformer schedulersTransformer = new ObservableTransformer() {
        @Override
        public ObservableSource apply(Observable upstream) {
            return upstream.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
        }
    };

    private String baseUrl;
    private Retrofit retrofit;

    private RetrofitClient(Context context) {
        baseUrl = AppConfig.serverUrl;
        OkHttpClient okHttpClient = new OkHttpClient.Builder()
                .addInterceptor(new CaheInterceptor(context))
                .build();
        retrofit = new Retrofit.Builder()
                .client(okHttpClient)
                .baseUrl(baseUrl)
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build();
    }

    public static RetrofitClient getInstance(Context context) {
        // Example: after serverUrl changes from A to B, the next call sees baseUrl A differ and
        // rebuilds; services created earlier keep using A.
        if (instance == null || !instance.baseUrl.equals(AppConfig.serverUrl)) {
            instance = new RetrofitClient(context);
        }
        return instance;
    }

    /**
     * Each service proxy is bound to this instance's baseUrl and interceptor.
     */
    public <T> T create(Class<T> service) {
        return retrofit.create(service);
    }
}
