package com.dratatix.ntv.apimanger;

import com.dratatix.ntv.MainApplication;
import com.dratatix.ntv.R;

import java.util.HashMap;
import java.util.Map;

import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Retrofit adapters for the API server. There is one address setting, the string resource
 * api_server_address; every adapter is a path under it. All adapters share one OkHttp client,
 * which also sends requests for full URLs on other hosts (programme guide, news portal) to that
 * address, keeping their path and query.
 */
public class ApiManager {

    public static final String PATH = "api/";
    public static final String PATH_V1 = "api/v1/";
    public static final String PATH_V1_NTV = "api/v1/ntv/";
    public static final String PATH_V2 = "api/v2/";
    public static final String PATH_V4 = "api/v4/";
    public static final String PATH_V5 = "api/v5/";
    /**
     * The news portal's paths stand at the root of the address, where requests for the portal's
     * own host also arrive.
     */
    public static final String PATH_LOCAL = "";

    private static String serverAddress;
    private static OkHttpClient client;
    private static final Map<String, Retrofit> adapters = new HashMap<>();

    public static Retrofit getAdapter() {
        return adapter(PATH);
    }

    public static Retrofit getAdapter_V1() {
        return adapter(PATH_V1);
    }

    public static Retrofit getAdapter_V1_NTV() {
        return adapter(PATH_V1_NTV);
    }

    public static Retrofit getAdapter_V2() {
        return adapter(PATH_V2);
    }

    public static Retrofit getAdapter_V4() {
        return adapter(PATH_V4);
    }

    public static Retrofit getAdapter_V5() {
        return adapter(PATH_V5);
    }

    public static Retrofit getLocalAdapter() {
        return adapter(PATH_LOCAL);
    }

    /**
     * The base URL of getAdapter().
     */
    public static String getBaseUrl() {
        return serverAddress() + PATH;
    }

    /**
     * Points every adapter at another address, e.g. "http://localhost:8123/". Used by the tests'
     * in-process server.
     */
    public static synchronized void setServerAddress(String address) {
        serverAddress = address;
        adapters.clear();
    }

    /**
     * The configured address, e.g. "http://localhost:8080/"; what is served there but not through
     * the adapters (the top-up form, the wallet SDKs' gateways) is built on it too.
     */
    public static synchronized String serverAddress() {
        if (serverAddress == null) {
            serverAddress = MainApplication.getAppResources().getString(R.string.api_server_address);
        }
        return serverAddress;
    }

    private static synchronized Retrofit adapter(String path) {
        Retrofit retrofit = adapters.get(path);
        if (retrofit == null) {
            retrofit = new Retrofit.Builder()
                    .baseUrl(serverAddress() + path)
                    .client(client())
                    .addConverterFactory(GsonConverterFactory.create())
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                    .build();
            adapters.put(path, retrofit);
        }
        return retrofit;
    }

    /**
     * The interceptor reads the address on every request, so a client built before
     * setServerAddress follows the new address too.
     */
    private static synchronized OkHttpClient client() {
        if (client == null) {
            client = new OkHttpClient.Builder()
                    .addInterceptor(chain -> {
                        Request request = chain.request();
                        HttpUrl server = HttpUrl.get(serverAddress());
                        HttpUrl url = request.url();
                        if (!url.host().equals(server.host()) || url.port() != server.port()
                                || !url.scheme().equals(server.scheme())) {
                            url = url.newBuilder()
                                    .scheme(server.scheme())
                                    .host(server.host())
                                    .port(server.port())
                                    .build();
                            request = request.newBuilder().url(url).build();
                        }
                        return chain.proceed(request);
                    })
                    .build();
        }
        return client;
    }
}
