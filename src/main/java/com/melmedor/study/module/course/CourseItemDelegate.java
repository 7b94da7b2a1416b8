/*
 * Fills a course row from a course entity: a rounded cover image loaded from the logo URL, the
 * name, the subtitle, a learner count and a price line that switches to a free label.
 */
package com.melmedor.study.module.course;

import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

import com.melmedor.study.R;
import com.melmedor.study.module.course.entity.CourseListEntity;
import com.melmedor.study.tool.ImageLoader2;
import com.melmedor.uilibrary.recycler.adapter.base.ItemDelegate;
import com.melmedor.uilibrary.recycler.adapter.base.RecyclerViewHolder;

public class CourseItemDelegate implements ItemDelegate<CourseListEntity> {
    @Override
    public int getLayoutId() {
        return R.layout.course_item_course_list_item;
    }

    @Override
    public boolean isForViewType(CourseListEntity item, int position) {
        // Claims every item, so it supplies the row type for all courses in the adapter that
        // registers it.
        return true;
    }

    @Override
    public void convert(RecyclerViewHolder holder, CourseListEntity item, int position) {
        // Keeps the entity on the row view so the row carries its course.
        holder.getConvertView().setTag(item);
        Context context = holder.getConvertView().getContext();

        // 课程的封面
        ImageView ivPhoto = holder.getView(R.id.iv_course_photo);
        ImageLoader2.displayUrlRounded(context, item.getLogo(), ivPhoto);

        //课程名字
        TextView tvName = holder.getView(R.id.tv_course_name);
        tvName.setText(item.getName());

        // 课程简介
        TextView tvSummary = holder.getView(R.id.tv_course_summary);
        tvSummary.setText(item.getSub_title());

        //课程学习人数
        TextView tvStudentCount = holder.getView(R.id.tv_course_student_count);
        // A count of 120 shows as "120人已学过".
        tvStudentCount.setText(item.getStudentCount() + "人已学过");

        //课程价格，如果课程是免费课程，就显示"限时免费"
        if (item.getFree() == 1) {
            TextView tvCourseValue = holder.getView(R.id.tv_course_value);
            tvCourseValue.setText("限时免费");
        } else {
            TextView tvCourseValue = holder.getView(R.id.tv_course_value);
            tvCourseValue.setText("¥" + item.getPrice());
        }
    }
}
