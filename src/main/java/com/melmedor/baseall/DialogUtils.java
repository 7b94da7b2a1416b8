/*
 * Builds a Dialog around a given view, using the alpha_dialog_style theme, window x and y offsets
 * of 0, and cancel on outside touch, which defaults to true.
 */
package com.melmedor.baseall;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.WindowManager;

public class DialogUtils {

    /** 创建dialog,默认可从屏幕外取消 */
    public static Dialog createDialog(Context context, View view){
        return createDialog(context,view,true);
    }

    /** 创建dialog,可指定点击屏幕外是否取消 */
    public static Dialog createDialog(Context context, View view, boolean cancelable){
        final Dialog dialog = new Dialog(context, R.style.alpha_dialog_style); //设置自定义Dialog的样式
        dialog.setContentView(view);
        dialog.setCanceledOnTouchOutside(cancelable);
        WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
        params.x = 0;//对话框的x坐标
        params.y = 0;//对话框的y坐标
        // Pushes the edited attributes back to the window so that the zero offsets take effect.
        dialog.onWindowAttributesChanged(params);
        return dialog;
    }

}
