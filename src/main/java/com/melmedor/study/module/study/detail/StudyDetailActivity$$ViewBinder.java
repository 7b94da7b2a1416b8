/*
 * Binds the detail screen's views and click handling to its inflated layout. bind looks up each
 * required view by id, casts it into the matching field of the activity, and then attaches click
 * listeners to the finish and download views that both call onViewClicked. unbind clears those
 * fields again. bind must run before the activity reads any bound field.
 */
package com.melmedor.study.module.study.detail;

import android.view.View;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.melmedor.study.R;

public class StudyDetailActivity$$ViewBinder<T extends StudyDetailActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // Each required lookup fails through the finder when the id is absent from source. The
        // description string names the field in that failure, and castView then stores the view in
        // the activity's matching @Bind field.
        view = finder.findRequiredView(source, R.id.web_progress, "field 'webProgress'");
        target.webProgress = finder.castView(view, R.id.web_progress, "field 'webProgress'");
        view = finder.findRequiredView(source, R.id.common_web, "field 'commonWeb'");
        target.commonWeb = finder.castView(view, R.id.common_web, "field 'commonWeb'");
        view = finder.findRequiredView(source, R.id.tv_detail_title, "field 'tvDetailTitle'");
        target.tvDetailTitle = finder.castView(view, R.id.tv_detail_title, "field 'tvDetailTitle'");
        view = finder.findRequiredView(source, R.id.iv_download, "field 'ivDownload'");
        target.ivDownload = finder.castView(view, R.id.iv_download, "field 'ivDownload'");
        view = finder.findRequiredView(source, R.id.tv_download, "field 'tvDownload'");
        target.tvDownload = finder.castView(view, R.id.tv_download, "field 'tvDownload'");
        view = finder.findRequiredView(source, R.id.mFrameLayout, "field 'mFrameLayout'");
        target.mFrameLayout = finder.castView(view, R.id.mFrameLayout, "field 'mFrameLayout'");
        view = finder.findRequiredView(source, R.id.rl_title, "field 'rlTitle'");
        target.rlTitle = finder.castView(view, R.id.rl_title, "field 'rlTitle'");
        // The finish and download views share one handler, and onViewClicked tells them apart by
        // view id. DebouncingOnClickListener drops extra clicks made in quick succession, so one
        // tap is delivered once.
        view = finder.findRequiredView(source, R.id.iv_finish, "method 'onViewClicked'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.ll_download, "method 'onViewClicked'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
    }

    @Override
    public void unbind(T target) {
        // Only the bound fields are cleared here; the listeners that bind set stay attached to
        // their views.
        target.webProgress = null;
        target.commonWeb = null;
        target.tvDetailTitle = null;
        target.ivDownload = null;
        target.tvDownload = null;
        target.mFrameLayout = null;
        target.rlTitle = null;
    }
}
