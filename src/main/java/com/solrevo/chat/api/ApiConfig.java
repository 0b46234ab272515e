package com.solrevo.chat.api;

import com.solrevo.chat.common.PrefHelper;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.converter.scalars.ScalarsConverterFactory;

/**
 * The one server config: the default host and the Retrofit service for the "host" preference.
 */
public class ApiConfig {
    public static final String DEFAULT_HOST = "https://api.solrevo-chat.example/";

    private static ApiService service;

    public static synchronized ApiService getInstance() {
        if (service == null) {
            service = new Retrofit.Builder()
                    .baseUrl(PrefHelper.getStringOrDefault("host", DEFAULT_HOST))
                    .addConverterFactory(ScalarsConverterFactory.create())
                    .addConverterFactory(GsonConverterFactory.create())
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                    .build()
                    .create(ApiService.class);
        }
        return service;
    }

    /** Drops the service, so that the next call uses the "host" preference anew. */
    public static synchronized void reset() {
        service = null;
    }
}
