/*
 * Shows a vertical list of text lines under a button that posts an EventMessage with code 4000 on
 * the default EventBus. Every constructor chains to initView, which inflates the layout into this
 * view and creates the adapter before any setData call can arrive.
 */
package com.melmedor.study.module.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.melmedor.study.R;
import com.melmedor.study.event.EventMessage;

import org.greenrobot.eventbus.EventBus;

import java.util.List;

public class CourseDetailsIntroduceBottomView extends LinearLayout {
    private RecyclerView recyclerView;
    private CourseIntroduceAdapter adapter;

    public CourseDetailsIntroduceBottomView(Context context) {
        this(context,null);
    }

    public CourseDetailsIntroduceBottomView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs,0);
    }

    public CourseDetailsIntroduceBottomView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.course_view_details_introduce_bottom, this);
        recyclerView = view.findViewById(R.id.recyclerView);
        // The click is not handled here; any subscriber to EventMessage on the default EventBus
        // receives it.
        view.findViewById(R.id.tv_look_course_content).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                EventMessage message = new EventMessage(4000);
                EventBus.getDefault().post(message);
            }
        });
        adapter = new CourseIntroduceAdapter(context);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        recyclerView.setAdapter(adapter);
    }

    /**
     * 设置数据
     */
    public void setData(List<String> list) {
        // Null or empty lists are ignored, so the items shown before stay in place.
        if (list != null && list.size() > 0 && adapter != null) {
            adapter.setItems(list);
        }
    }
}
