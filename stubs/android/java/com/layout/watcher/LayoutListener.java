package com.layout.watcher;

/**
 * Stand-in for com.layout.watcher's LayoutListener: hears the soft keyboard come and go over a
 * watched activity.
 */
public interface LayoutListener {
    /**
     * The keyboard is up (or changed height); value is its height in pixels.
     */
    void onChanged(String value);

    /**
     * The keyboard is gone.
     */
    void onReset();
}
