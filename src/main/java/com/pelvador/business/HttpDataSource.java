/*
 * Sends each request asynchronously through one shared OkHttpClient. The form is built from the
 * map, and the response is left to the caller's callback.
 */
package com.pelvador.business;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;

/**
 * Form POSTs to the SDK's API. Its base is the setting "pelvador.api" (a system property), by
 * default the API server on this machine.
 */
public class HttpDataSource {
    /**
     * One client for all calls, so they share its connection pool and threads.
     */
    private static final OkHttpClient CLIENT = new OkHttpClient();

    public static void post(String path, String tag, HashMap<String, String> params, Callback callback) {
        FormBody.Builder form = new FormBody.Builder();
        for (Map.Entry<String, String> param : params.entrySet()) {
            // Entries with null values are dropped, so a caller can put optional fields in the map
            // without checking them.
            if (param.getValue() != null) {
                form.add(param.getKey(), param.getValue());
            }
        }
        // The path is appended as is, so a configured base must end with a slash; tag stores the
        // string on the Request so it can be looked up later.
        Request request = new Request.Builder()
                .url(System.getProperty("pelvador.api", "http://127.0.0.1:8091/") + path)
                .tag(tag)
                .post(form.build())
                .build();
        // The callback runs on OkHttp's thread, not the main thread.
        CLIENT.newCall(request).enqueue(callback);
    }
}
