/*
 * Shows a comment-writing screen: one text field and a title bar whose right-hand text button
 * calls submitComment. start opens the screen from any non-null Context.
 */
package com.melmedor.study.module.find;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import butterknife.Bind;

import com.melmedor.study.R;
import com.melmedor.study.base.SBaseActivity;

public class FindWriteCommentActivity extends SBaseActivity {

    @Bind(R.id.et_write_comment)
    EditText etWriteComment;

    @Override
    protected int initBaseViews() {
        return R.layout.activity_find_write_comment;
    }

    public static void start(Context context) {
        // A null context is ignored, so nothing starts.
        if (context != null) {
            Intent intent = new Intent(context, FindWriteCommentActivity.class);
            context.startActivity(intent);
        }
    }

    @Override
    protected void initView() {
        titleBar.setTitle("写评论");
        // The right-hand title text gets the color_55B6DA color and sends each tap to
        // submitComment.
        titleBar.setRightTextColor(getResources().getColor(R.color.color_55B6DA), "提交", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submitComment();
            }
        });
    }

    private void submitComment() {
        etWriteComment.getText().toString();
    }
}
