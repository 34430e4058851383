/*
 * Replacement for OkGo (com.lzy.okgo): entry point of the HTTP requests. Requests run through one okhttp3
 * client on worker threads; callbacks are delivered on the main thread. init(app) gives the context the
 * response cache is kept with.
 */
package com.lzy.okgo;

import android.app.Application;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.lzy.okgo.request.GetRequest;
import com.lzy.okgo.request.PostRequest;
import com.lzy.okgo.request.base.Request;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

public class OkGo {

    /** default connect/read/write timeout, ms */
    public static final long DEFAULT_MILLISECONDS = 60000;

    private static final OkGo INSTANCE = new OkGo();

    private Application context;
    private Handler delivery;
    private OkHttpClient okHttpClient;
    private ExecutorService executor;
    private final List<Request> live = new ArrayList<>();

    private OkGo() {
    }

    public static OkGo getInstance() {
        return INSTANCE;
    }

    public static <T> GetRequest<T> get(String url) {
        return new GetRequest<>(url);
    }

    public static <T> PostRequest<T> post(String url) {
        return new PostRequest<>(url);
    }

    public OkGo init(Application app) {
        context = app;
        return this;
    }

    /**
     * Gives null when init was never called, where OkGo throws an exception asking for init first;
     * the stub's CacheManager uses that null to keep entries in memory.
     */
    public Context getContext() {
        return context;
    }

    /**
     * OkGo builds its default client in its constructor, while this stub builds it lazily here on
     * first use and sets only the three timeouts.
     */
    public synchronized OkHttpClient getOkHttpClient() {
        if (okHttpClient == null) {
            okHttpClient = new OkHttpClient.Builder()
                    .connectTimeout(DEFAULT_MILLISECONDS, TimeUnit.MILLISECONDS)
                    .readTimeout(DEFAULT_MILLISECONDS, TimeUnit.MILLISECONDS)
                    .writeTimeout(DEFAULT_MILLISECONDS, TimeUnit.MILLISECONDS)
                    .build();
        }
        return okHttpClient;
    }

    public OkGo setOkHttpClient(OkHttpClient client) {
        synchronized (this) {
            okHttpClient = client;
        }
        return this;
    }

    /** cancels every running or waiting request whose tag equals the given one: it delivers no more callbacks */
    public void cancelTag(Object tag) {
        if (tag == null) return;
        List<Request> toCancel = new ArrayList<>();
        synchronized (live) {
            for (Request request : live) {
                if (tag.equals(request.getTag())) toCancel.add(request);
            }
        }
        for (Request request : toCancel) request.cancel();
    }

    public void register(Request request) {
        synchronized (live) {
            live.add(request);
        }
    }

    public void unregister(Request request) {
        synchronized (live) {
            live.remove(request);
        }
    }

    public synchronized ExecutorService getExecutor() {
        if (executor == null) {
            executor = Executors.newCachedThreadPool(new ThreadFactory() {
                @Override
                public Thread newThread(Runnable r) {
                    Thread t = new Thread(r, "OkGo");
                    t.setDaemon(true);
                    return t;
                }
            });
        }
        return executor;
    }

    /** runs at once on the main thread, else posts it there */
    public void runOnUiThread(Runnable runnable) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
            return;
        }
        synchronized (this) {
            if (delivery == null) delivery = new Handler(Looper.getMainLooper());
        }
        delivery.post(runnable);
    }
}
