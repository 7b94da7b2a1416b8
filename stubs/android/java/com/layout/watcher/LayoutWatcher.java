package com.layout.watcher;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

/**
 * Stand-in for com.layout.watcher's LayoutWatcher: watches the global layout of an activity's
 * window and tells the listener when the visible part shrinks by more than a quarter of the screen
 * (the soft keyboard is up: onChanged with its height) and when it is whole again (onReset). The
 * watch lives in the activity's own view tree, so it ends with the activity.
 */
public class LayoutWatcher {

    private static final LayoutWatcher INSTANCE = new LayoutWatcher();

    public static LayoutWatcher getInstance() {
        return INSTANCE;
    }

    public void register(Activity activity, final LayoutListener listener) {
        final View root = activity.getWindow().getDecorView();
        root.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            private final Rect visible = new Rect();
            private int lastKeyboardHeight;

            @Override
            public void onGlobalLayout() {
                root.getWindowVisibleDisplayFrame(visible);
                int screenHeight = root.getRootView().getHeight();
                int hidden = screenHeight - visible.bottom;
                int keyboardHeight = hidden > screenHeight / 4 ? hidden : 0;
                if (keyboardHeight == lastKeyboardHeight) {
                    return;
                }
                lastKeyboardHeight = keyboardHeight;
                if (keyboardHeight > 0) {
                    listener.onChanged(String.valueOf(keyboardHeight));
                } else {
                    listener.onReset();
                }
            }
        });
    }
}
