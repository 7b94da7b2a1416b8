/*
 * Lists course entities with one delegate that claims every item, so all rows use the course row
 * layout.
 */
package com.melmedor.study.module.course;

import android.content.Context;

import com.melmedor.study.module.course.entity.CourseListEntity;
import com.melmedor.uilibrary.divider.ListRecyclerAdapter;

public class CourseListAdapter extends ListRecyclerAdapter<CourseListEntity> {

    public CourseListAdapter(Context context) {
        super(context);
        addItemDelegate(new CourseItemDelegate());
    }

}
