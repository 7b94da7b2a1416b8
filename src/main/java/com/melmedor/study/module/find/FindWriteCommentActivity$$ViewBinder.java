/*
 * Binds FindWriteCommentActivity's etWriteComment field to the et_write_comment view through
 * ButterKnife, failing at once through findRequiredView if the layout lacks it. unbind sets the
 * field back to null so the activity releases the view.
 */
package com.melmedor.study.module.find;

import android.view.View;
import android.widget.EditText;

import butterknife.ButterKnife;

import com.melmedor.study.R;

public class FindWriteCommentActivity$$ViewBinder<T extends FindWriteCommentActivity> implements ButterKnife.ViewBinder<T> {
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        // field 'etWriteComment'
        target.etWriteComment = finder.castView((View) finder.findRequiredView(
                source, R.id.et_write_comment, "field 'etWriteComment'"), R.id.et_write_comment, "field 'etWriteComment'");
    }

    @Override public void unbind(T target) {
        target.etWriteComment = null;
    }
}
