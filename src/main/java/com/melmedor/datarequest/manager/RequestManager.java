/*
 * Sends every DataRequestWrapper on a shared four-thread pool and delivers its response on the
 * main thread. addRequest records the request in REQUESTS, runs execute on EXECUTOR and posts the
 * callback to the main looper. cancelRequests marks requests with a matching tag as canceled and
 * drops them, holding the same list lock. The canceled flag is checked before sending and again
 * just before the callback, so a request canceled before delivery never reaches its callback.
 */
package com.melmedor.datarequest.manager;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.melmedor.datarequest.neworkWrapper.DataRequestWrapper;
import com.melmedor.datarequest.neworkWrapper.ResponseWrapper;
import com.melmedor.util.Logger;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 请求队列：在后台线程发送请求，在主线程回调；按 tag 取消的请求不再回调
 */
public class RequestManager {

    private static final String LOG_TAG = "RequestManager";

    private static final ExecutorService EXECUTOR = Executors.newFixedThreadPool(4);

    // 还没有回调的请求
    private static final List<DataRequestWrapper> REQUESTS = new ArrayList<>();

    private static boolean logOpen = false;

    private RequestManager() {
        throw new UnsupportedOperationException("cannot be instantiated");
    }

    /**
     * 是否打印请求日志
     */
    public static void openLog(boolean open) {
        logOpen = open;
    }

    /**
     * 加入队列并发送（可在任意线程调用）
     */
    public static void addRequest(final DataRequestWrapper request) {
        // Recorded before it is queued, so cancelRequests can reach it while it still waits for a
        // thread.
        synchronized (REQUESTS) {
            REQUESTS.add(request);
        }
        EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                if (request.isCanceled()) {
                    return;
                }
                log("request: " + request);
                final ResponseWrapper response = request.execute();
                log("response: " + request + " status=" + response.getStatusCode()
                        + " code=" + response.getCode() + " msg=" + response.getMsg());
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        // Removed after the call whether or not it was canceled; a request already
                        // dropped by cancelRequests is just not found.
                        synchronized (REQUESTS) {
                            REQUESTS.remove(request);
                        }
                        if (!request.isCanceled()) {
                            request.getCallback().onResponse(response);
                        }
                    }
                });
            }
        });
    }

    /**
     * 取消 tag 相同的所有请求，之后它们不再回调
     */
    public static void cancelRequests(String tag) {
        synchronized (REQUESTS) {
            Iterator<DataRequestWrapper> iterator = REQUESTS.iterator();
            while (iterator.hasNext()) {
                DataRequestWrapper request = iterator.next();
                // TextUtils.equals counts two nulls as equal, so cancelRequests(null) cancels
                // every request without a tag.
                if (TextUtils.equals(tag, request.getTag())) {
                    request.cancel();
                    iterator.remove();
                }
            }
        }
    }

    private static void log(String msg) {
        if (logOpen) {
            Logger.debug(LOG_TAG, msg);
        }
    }
}
