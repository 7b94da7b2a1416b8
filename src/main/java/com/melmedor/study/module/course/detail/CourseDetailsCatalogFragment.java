/*
 * Shows a course's plan as an expandable catalog. initListeners hides the default group indicator
 * and attaches a CatalogExpandableAdapter. setCourseDetail then rebuilds the fragment's title list
 * and title-to-content map from the course and hands both to the adapter before notifying it.
 * Views are bound in onCreateView and unbound in onDestroy.
 */
package com.melmedor.study.module.course.detail;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.melmedor.study.R;
import com.melmedor.study.base.SBaseFragment;
import com.melmedor.study.module.course.entity.CourseDetailEntity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CourseDetailsCatalogFragment extends SBaseFragment {
    @Bind(R.id.course_detail)
    ExpandableListView courseDetail;

    /**
     * After the first refresh these instances are shared with the adapter by reference;
     * refreshCatalog clears and refills the same objects instead of replacing them.
     */
    private Map<String, List<String>> contentMap = new HashMap<>();

    private List<String> titles = new ArrayList<>();

    private CatalogExpandableAdapter catalogAdapter;

    @Override
    protected int getLayoutId() {
        return R.layout.course_fragment_detatils_catalog;
    }

    public static CourseDetailsCatalogFragment newInstance() {
        return new CourseDetailsCatalogFragment();
    }

    @Override
    protected void initBeforeView() {

    }

    @Override
    protected void initListeners() {
        // 消除展开收缩图标
        courseDetail.setGroupIndicator(null);
        // refreshCatalog dereferences this adapter, so setCourseDetail must only be called after
        // initListeners has run.
        catalogAdapter = new CatalogExpandableAdapter(getActivity());
        courseDetail.setAdapter(catalogAdapter);
    }

    /**
     * 刷新课程课程表
     *
     * @param course
     */
    public void setCourseDetail(CourseDetailEntity course) {
        refreshCatalog(course);
    }

    private void refreshCatalog(CourseDetailEntity course) {
        titles.clear();
        contentMap.clear();
        // A null course or an empty plan leaves no groups. Otherwise, plan entries "Ch1" with
        // ["a","b"] and "Ch2" with an empty list give two headers, and Ch2's child row hides its
        // list.
        if (course != null && course.getCourse_plan() != null && course.getCourse_plan().size() > 0) {
            for (CourseDetailEntity.CourseClassPlanBean coursePlan : course.getCourse_plan()) {
                titles.add(coursePlan.getTitle());
                contentMap.put(coursePlan.getTitle(), coursePlan.getContent());
            }
        }
        catalogAdapter.setData(titles, contentMap);
        catalogAdapter.notifyDataSetChanged();
    }

    @Override
    protected void initArguments(Bundle arguments) {

    }

    @Override
    protected void initData() {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onDestroy() {
        ButterKnife.unbind(this);
        super.onDestroy();
    }
}
