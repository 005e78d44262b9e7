package com.yy.common.http;

import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;

/**
 * Makes the app's Retrofit service interfaces. Their methods take the full address (@Url), so the
 * base address only completes Retrofit's set-up.
 */
public class ApiManager {

    private static final ApiManager INSTANCE = new ApiManager();

    private final Retrofit retrofit = new Retrofit.Builder()
            .baseUrl("http://localhost/")
            .client(new OkHttpClient())
            .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
            .build();

    private ApiManager() {
    }

    public static ApiManager getInstance() {
        return INSTANCE;
    }

    public <T> T create(Class<T> service) {
        return retrofit.create(service);
    }
}
