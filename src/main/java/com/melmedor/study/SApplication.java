/*
 * Stores the application Context in a static field for getContext, then initializes ToastUtil and
 * applies the network environment. getContext returns null until onCreate has run.
 */
package com.melmedor.study;

import android.app.Application;
import android.content.Context;

import com.melmedor.study.net.ApiClient;
import com.melmedor.util.ToastUtil;

/**
 * 应用入口：保存 application Context，启用网络环境
 */
public class SApplication extends Application {

    private static Context context;

    @Override
    public void onCreate() {
        super.onCreate();
        context = getApplicationContext();

        ToastUtil.init(context);
        // 启用网络环境（baseUrl 在此之后才有值）
        ApiClient.applyEnvironment();
    }

    public static Context getContext() {
        return context;
    }
}
