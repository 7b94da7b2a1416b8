/*
 * Shows a bottom share panel with four share targets and a cancel button, and forwards the chosen
 * target to a ShareActionListener. onCreate sets the layout, widens the window to the display
 * width, docks it to the bottom and then wires the clicks. Each target calls its listener method
 * when one is set and then always dismisses, while cancel only dismisses. setActionListener
 * returns the dialog, so it can be chained with show().
 */
package com.melmedor.study.module.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.StyleRes;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melmedor.study.R;

/**
 * 分享弹窗
 */

public class ShareDialog extends Dialog {
    private LinearLayout sessionLayout;
    private LinearLayout timelineLayout;
    private LinearLayout weiboLayout;
    private LinearLayout copyLinkLayout;
    private TextView cancelText;
    private ShareActionListener listener;
    /**
     * Used to reach the Activity's window manager in onCreate. The context passed in must be an
     * Activity, or the cast there throws ClassCastException.
     */
    private Context context;

    public ShareDialog(@NonNull Context context) {
        this(context, R.style.share_bg_dialog_style);
    }

    public ShareDialog(@NonNull Context context, @StyleRes int themeResId) {
        super(context, themeResId);
        this.context = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.view_share_course_detail_dialog);
        // The display width is read in pixels. Only the width is changed, and the height keeps the
        // window's current value.
        Display display = ((Activity) context).getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams params = getWindow().getAttributes();  //获取对话框当前的参数值
        params.width = display.getWidth(); //宽度设置为全屏
        getWindow().setAttributes(params);
        // Bottom gravity plus full width makes the panel span the bottom edge of the screen.
        getWindow().setGravity(Gravity.BOTTOM);
        // Tapping outside closes the panel without calling any listener method.
        setCanceledOnTouchOutside(true);
        initViews();
    }

    private void initViews() {
        sessionLayout = findViewById(R.id.share_scene_session);
        timelineLayout = findViewById(R.id.share_scene_timeline);
        weiboLayout = findViewById(R.id.share_weibo);
        copyLinkLayout = findViewById(R.id.share_copy_link);
        cancelText = findViewById(R.id.share_cancel);

        sessionLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onSessionShare();
                }
                // Dismiss runs even with no listener, so a target tap always closes the panel. The
                // same holds for the other three targets.
                ShareDialog.this.dismiss();
            }
        });

        timelineLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onTimelineShare();
                }
                ShareDialog.this.dismiss();
            }
        });

        copyLinkLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onCopyLink();
                }
                ShareDialog.this.dismiss();
            }
        });

        weiboLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onWeiboShare();
                }
                ShareDialog.this.dismiss();
            }
        });

        cancelText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ShareDialog.this.dismiss();
            }
        });
    }

    /**
     * Can be set before or after show, since the click handlers read the field at tap time.
     */
    public ShareDialog setActionListener(ShareActionListener listener) {
        this.listener = listener;
        return this;
    }
}
