/*
 * Static toast helpers that all funnel into one method, which skips a null context or empty text.
 * The Context-free show uses an application Context stored by init, so it does nothing until init
 * has run.
 */
package com.melmedor.util;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

/**
 * Toast 提示
 * show(String) 没有 Context 参数，用 init(Context) 保存的 application Context（SApplication 启动时调用一次）
 */
public class ToastUtil {

    /**
     * Null until init; show(String) is a no-op before then.
     */
    private static Context appContext;

    private ToastUtil() {
        throw new UnsupportedOperationException("cannot be instantiated");
    }

    /**
     * 保存 application Context
     */
    public static void init(Context context) {
        // The application Context is kept so the static field does not hold an Activity.
        appContext = context.getApplicationContext();
    }

    public static void show(String msg) {
        show(appContext, msg);
    }

    public static void show(Context context, String msg) {
        showToast(context, msg, Toast.LENGTH_SHORT);
    }

    public static void show(Context context, int msgId) {
        showToast(context, context.getString(msgId), Toast.LENGTH_SHORT);
    }

    public static void showLong(Context context, String msg) {
        showToast(context, msg, Toast.LENGTH_LONG);
    }

    public static void showLong(Context context, int msgId) {
        showToast(context, context.getString(msgId), Toast.LENGTH_LONG);
    }

    // 空的提示（如服务器没有返回 msg）不显示
    private static void showToast(Context context, String msg, int duration) {
        if (context == null || TextUtils.isEmpty(msg)) {
            return;
        }
        Toast.makeText(context, msg, duration).show();
    }
}
