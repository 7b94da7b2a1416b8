/*
 * Shows a dialog listing renewal options in a vertical RecyclerView and reports the option the
 * user taps. The layout, list and adapter are built in the constructor, so setRenewDetails and
 * setListener may be called before show. Taps come from RenewDetailAdapter's select callback. It
 * closes the dialog and then forwards a non-null detail to the pick listener.
 */
package com.melmedor.study.module.view;

import android.app.Dialog;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.StyleRes;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;

import com.melmedor.study.R;
import com.melmedor.study.module.course.entity.CourseDetailEntity;
import com.melmedor.study.view.SpaceItemDecoration;
import com.melmedor.util.DensityUtil;

import java.util.HashMap;
import java.util.List;

/**
 * 课程续用弹窗
 */

public class CourseRenewDialog extends Dialog {

    private RecyclerView recyclerView;
    private RenewDetailAdapter adapter;
    private OnRenewPickListener listener;

    public void setListener(OnRenewPickListener listener) {
        this.listener = listener;
    }

    public CourseRenewDialog(@NonNull Context context) {
        this(context, R.style.common_dialog_bg_style);
    }

    public CourseRenewDialog(@NonNull Context context, @StyleRes int themeResId) {
        super(context, themeResId);
        initViews();
    }

    public void setRenewDetails(List<CourseDetailEntity.RenewDetail> renewDetails) {
        // A null or empty list is ignored, so the rows from an earlier call remain.
        if (renewDetails != null && renewDetails.size() > 0) {
            adapter.setRenewDetails(renewDetails);
        }
    }

    private void initViews() {
        View contentView = LayoutInflater.from(getContext()).inflate(R.layout.view_course_renew_dialog, null);
        setContentView(contentView);
        // Touching outside the window cancels the dialog without calling the pick listener.
        setCanceledOnTouchOutside(true);
        recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        // The bottom spacing reaches SpaceItemDecoration as a map entry under the key
        // bottom_decoration. It holds the value DensityUtil.dpToPx returns for 5.0F.
        HashMap<String,Integer> itemParams = new HashMap<String, Integer>();
        itemParams.put("bottom_decoration", DensityUtil.dpToPx(5.0F));
        SpaceItemDecoration itemDecoration =new SpaceItemDecoration(itemParams);
        recyclerView.addItemDecoration(itemDecoration);
        adapter = new RenewDetailAdapter(getContext());
        adapter.setListener(new RenewDetailAdapter.OnRenewSelectListener() {
            @Override
            public void onRenewSelected(CourseDetailEntity.RenewDetail renewDetail) {
                // Dismissing first means the dialog closes even when the tapped row's detail is
                // null or no listener is set.
                CourseRenewDialog.this.dismiss();
                if (listener != null && renewDetail != null) {
                    listener.onRenewPicked(renewDetail);
                }
            }
        });
        recyclerView.setAdapter(adapter);
        getWindow().setBackgroundDrawableResource(R.drawable.common_dialog_bg);
    }

    public interface OnRenewPickListener {
        void onRenewPicked(CourseDetailEntity.RenewDetail renewDetail);
    }
}
