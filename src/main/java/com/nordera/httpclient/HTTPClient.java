package com.nordera.httpclient;

import android.os.Handler;
import android.os.Looper;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/***
 * Runs PostTasks off the main thread and hands their callbacks back to the main thread.
 */
public final class HTTPClient {

    private static final ExecutorService executor = Executors.newCachedThreadPool();
    private static Handler handler;

    private HTTPClient() {
    }

    public static synchronized Handler getHandler() {
        if (handler == null) handler = new Handler(Looper.getMainLooper());
        return handler;
    }

    /**
     * POSTs requestBody to url with the given request properties; callback may be null. A URL
     * that can't be parsed ends in onConnectionNotEstablished.
     */
    public static void post(String url, Map<String, String> requestProperties, String requestBody,
                            Callback callback) {
        try {
            executor.execute(new PostTask(new URL(url), requestProperties, requestBody, callback));
        } catch (MalformedURLException e) {
            if (callback != null) callback.onConnectionNotEstablished(e.getMessage());
        }
    }
}
