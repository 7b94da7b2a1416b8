/*
 * Shows and hides the soft keyboard through the InputMethodManager system service, and decides
 * from a touch event whether an EditText was tapped outside its bounds. focusAndShowKeyboard makes
 * an EditText focusable and focused before it asks for the keyboard, because the show request
 * targets that view. The hide methods pass the window token of a view or of the activity's current
 * focus. hideKeyboardIfTouchOutside joins the bounds test to the hide call for the focused view.
 */
package com.melmedor.util;

import android.app.Activity;
import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

/**
 * 键盘相关工具，显示、隐藏输入法键盘 <br />
 * <br />
 *
 */
public class KeyboardUtils {

    /**
     * 主动显示输入键盘
     *
     * @param view
     */
    public static void showKeyboard(View view) {
        InputMethodManager inputManager = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        // Asks for the keyboard on this view, then also calls toggleSoftInput with the forced
        // flag.
        inputManager.showSoftInput(view, InputMethodManager.SHOW_FORCED);
        inputManager.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY);
    }

    /**
     * 获取焦点并显示输入键盘
     *
     * @param editText
     */
    public static void focusAndShowKeyboard(EditText editText) {
        // 获取焦点
        editText.setEnabled(true);
        // An unfocusable view cannot take focus, so both focusable flags are set before
        // requestFocus.
        editText.setFocusable(true);
        editText.setFocusableInTouchMode(true);
        editText.requestFocus();
        editText.requestFocusFromTouch();
        // Selecting all text means the first keystroke replaces the current content.
        editText.selectAll();
        // 显示键盘
        showKeyboard(editText);
    }

    /**
     * 主动隐藏输入键盘
     *
     * @param view
     */
    public static void hideKeyboard(View view) {
        InputMethodManager inputManager = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        // A view not attached to a window gives a null token here.
        inputManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    /**
     * 主动隐藏输入键盘
     *
     * @param activity
     */
    public static void hideKeyboard(Activity activity) {
        if ((null != activity)) {
            InputMethodManager inputManager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            // getCurrentFocus is null when nothing has focus, so there is no window token to hide
            // with.
            if (null != activity.getCurrentFocus() && null != inputManager) {
                inputManager.hideSoftInputFromWindow(activity.getCurrentFocus().getWindowToken(), 0);
            }
        }
    }

    /**
     * 判断是否在输入框之外
     *
     * @param v
     * @param event
     * @return true 表示 v 为输入框且触摸点在其外部，否则为 false
     */
    public static boolean isTouchOutside(View v, MotionEvent event) {
        boolean touchOutside = false;
        // A null view or any view other than an EditText counts as not outside, so the result is
        // false.
        if (null != v && v instanceof EditText) {
            int[] leftTop = {0, 0};
            // 获取相对位置
            v.getLocationInWindow(leftTop);
            // 获取四个点坐标
            int left = leftTop[0];
            int top = leftTop[1];
            int bottom = top + v.getHeight();
            int right = left + v.getWidth();// 这块位置可以在右边留点空隙
            // The tests are strict, so a touch exactly on an edge counts as outside: with left 100
            // and width 200, right is 300, and x = 300 gives true.
            touchOutside = !(event.getX() > left && event.getX() < right && event.getY() > top && event.getY() < bottom);
        }

        return touchOutside;
    }

    /**
     * 判断是否为编辑框
     *
     * @param view
     * @return
     */
    public static boolean isEditText(View view) {
        return (null != view && view instanceof EditText) ? true : false;
    }

    /**
     * 隐藏输入法键盘
     *
     * @param activity
     * @param ev
     */
    public static void hideKeyboardIfTouchOutside(Activity activity, MotionEvent ev) {
        View view = activity.getCurrentFocus();
        // isTouchOutside returns false for a null view, so hideKeyboard is never reached with a
        // null focus.
        if (isTouchOutside(view, ev)) {
            hideKeyboard(view);
        }
    }

}
