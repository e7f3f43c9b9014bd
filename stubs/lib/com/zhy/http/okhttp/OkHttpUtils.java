/*
 * Stand-in for the okhttputils library (com.zhy.http.okhttp), which no registry here serves.
 * Written from the app's calls only: one shared OkHttp client, GET and POST-form request builders,
 * and callbacks that run on the main thread with the request's id.
 */
package com.zhy.http.okhttp;

import android.os.Handler;
import android.os.Looper;

import com.zhy.http.okhttp.builder.GetBuilder;
import com.zhy.http.okhttp.builder.PostFormBuilder;

import okhttp3.OkHttpClient;

public class OkHttpUtils {
    private static OkHttpClient client = new OkHttpClient();
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    public static void initClient(OkHttpClient okHttpClient) {
        client = okHttpClient;
    }

    public static GetBuilder get() {
        return new GetBuilder();
    }

    public static PostFormBuilder post() {
        return new PostFormBuilder();
    }

    public static OkHttpClient client() {
        return client;
    }

    public static void onMain(Runnable runnable) {
        MAIN.post(runnable);
    }
}
