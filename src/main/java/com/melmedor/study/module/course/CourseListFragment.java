/*
 * Shows one tab's share of the course list and opens a course's details when a row is tapped.
 * newInstance stores the tab type in the arguments. initListeners reads the type back, sets up the
 * recycler view, the adapter and pull-to-refresh, and starts the first load. loadData fetches all
 * courses through ApiClient.getCourseList, keeps those whose top category matches the tab, and
 * puts them in courseEntities, the list that the adapter and the click handler share. Each request
 * carries a tag for this instance, which onDestroy uses to cancel it.
 */
package com.melmedor.study.module.course;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.melmedor.datarequest.manager.RequestManager;
import com.melmedor.datarequest.neworkWrapper.ResponseCallback;
import com.melmedor.datarequest.neworkWrapper.ResponseWrapper;
import com.melmedor.study.R;
import com.melmedor.study.base.SBaseFragment;
import com.melmedor.study.module.course.detail.CourseDetailsActivity;
import com.melmedor.study.module.course.entity.CourseListEntity;
import com.melmedor.study.net.ApiClient;
import com.melmedor.uilibrary.recycler.adapter.BaseRecyclerAdapter;
import com.melmedor.uilibrary.divider.DefaultDividerDecoration;
import com.melmedor.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

public class CourseListFragment extends SBaseFragment {
    @Bind(R.id.recyclerView)
    RecyclerView mRecyclerView;
    private CourseListAdapter courseListAdapter;
    /**
     * loadData refills this same list object instead of replacing it, so the adapter and the click
     * handler keep seeing one list.
     */
    private List<CourseListEntity> courseEntities = new ArrayList<>();
    @Bind(R.id.swipeRefreshLayout)
    SwipeRefreshLayout swipeRefreshLayout;
    /**
     * newInstance stores its argument under this key, and it is read back as courseType.
     */
    private static final String ARG_KEY = "STATE_BUNDLE_KEY";
    private String courseType;

    @Override
    protected int getLayoutId() {
        return R.layout.course_fragment_list;
    }

    /**
     * Create the fragment through this method, because initArguments and initListeners call
     * getString on the arguments bundle, and that fails without a bundle.
     */
    public static CourseListFragment newInstance(String courseType) {
        CourseListFragment fragment = new CourseListFragment();
        Bundle bundle = new Bundle();
        bundle.putString(ARG_KEY, courseType);
        fragment.setArguments(bundle);
        return fragment;
    }


    @Override
    protected void initBeforeView() {

    }

    @Override
    protected void initListeners() {
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        // Draws a divider in color_ec between rows.
        mRecyclerView.addItemDecoration(new DefaultDividerDecoration(getActivity(), R.color.color_ec, 1f, 16, 16));
        Bundle args = getArguments();
        // Reading the type here as well as in initArguments means it is set before the click
        // handler and filterByType use it.
        courseType = args.getString(ARG_KEY);
        courseListAdapter = new CourseListAdapter(getContext());
        courseListAdapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder viewHolder, int position) {
                // Every tab case falls through to default, so all tabs open details the same way;
                // a null courseType would throw NullPointerException at this switch.
                switch (courseType) {
                    case CourseFragment.TAB_ALL_COURSE:
                    case CourseFragment.TAB_LIMITED_FREE:
                    case CourseFragment.TAB_SPECIAL_SKILLS:
                    case CourseFragment.TAB_SYSTEM_COURSE:
                    default:
                        CourseListEntity courseListEntity = courseEntities.get(position);
                        if (courseListEntity != null)
                            if (courseListEntity.getType().equals("course")) {
                                CourseDetailsActivity.start(getActivity(), courseListEntity.getCourse_id());
                            } else {
                                CourseDetailsActivity.start(getActivity(), String.valueOf(courseListEntity.getClass_id()));
                            }
                        break;
                }
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder viewHolder, int position) {
                return false;
            }
        });
        courseListAdapter.setData(courseEntities);
        mRecyclerView.setAdapter(courseListAdapter);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadData(true);
            }
        });
        // The first load uses the refresh path, so courseEntities starts from a cleared list.
        loadData(true);
    }

    /**
     * When refresh is true the current entries are replaced; when false they would be appended to.
     * Both calls in this class pass true. The spinner is shown at the start and hidden as soon as
     * a response arrives, whether or not it succeeds.
     */
    private void loadData(final boolean refresh) {
        swipeRefreshLayout.setRefreshing(true);
        ApiClient.getCourseList(new ResponseCallback() {
            @Override
            public void onResponse(ResponseWrapper response) {
                swipeRefreshLayout.setRefreshing(false);
                // handleResponseCode decides success. On failure the server message is shown as a
                // toast, and a null response only hides the spinner.
                if (response != null && ApiClient.handleResponseCode(response)) {
                    // The payload is cast unchecked to a course list. A null list leaves the
                    // current entries as they are, even on refresh.
                    List<CourseListEntity> courseListEntities = (List<CourseListEntity>) response.getData();
                    if (courseListEntities != null) {
                        if (refresh) {
                            courseEntities.clear();
                        }
                        courseEntities.addAll(filterByType(courseListEntities));
                        courseListAdapter.setData(courseEntities);
                        courseListAdapter.notifyDataSetChanged();
                    }
                } else {
                    if (response != null) {
                        ToastUtil.show(response.getMsg());
                    }
                }
            }
        }, CourseListFragment.class.getSimpleName() + hashCode());
    }

    /**
     * Keeps the entries whose top category matches the tab: 1 for limited-time free, 2 for system
     * courses, 3 for special skills. Any other type, including all_course, gets the input list
     * itself, unfiltered. A null or empty input yields a new empty list. Example: categories [1,
     * 2, 1] on the limited-free tab keep the first and third entries.
     */
    private List<CourseListEntity> filterByType(List<CourseListEntity> courseListEntities) {
        List<CourseListEntity> filtered = new ArrayList<>();
        if (courseListEntities != null && courseListEntities.size() > 0) {
            switch (courseType) {
                case CourseFragment.TAB_LIMITED_FREE:
                    for (CourseListEntity each : courseListEntities) {
                        if (each.getTop_category() == 1) {
                            filtered.add(each);
                        }
                    }
                    return filtered;
                case CourseFragment.TAB_SYSTEM_COURSE:
                    for (CourseListEntity each : courseListEntities) {
                        if (each.getTop_category() == 2) {
                            filtered.add(each);
                        }
                    }
                    return filtered;
                case CourseFragment.TAB_SPECIAL_SKILLS:
                    for (CourseListEntity each : courseListEntities) {
                        if (each.getTop_category() == 3) {
                            filtered.add(each);
                        }
                    }
                    return filtered;
                default:
                    return courseListEntities;
            }
        }
        return filtered;
    }

    private void validateType() {
        switch (courseType) {
            case CourseFragment.TAB_ALL_COURSE:
                return;
            case CourseFragment.TAB_LIMITED_FREE:
                return;
            case CourseFragment.TAB_SPECIAL_SKILLS:
                return;
            case CourseFragment.TAB_SYSTEM_COURSE:
                return;
        }
    }

    @Override
    protected void initArguments(Bundle arguments) {
        // Reads the key that newInstance wrote, from getArguments rather than from the arguments
        // parameter.
        Bundle args = getArguments();
        courseType = args.getString(ARG_KEY);

    }

    @Override
    protected void initData() {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // ButterKnife needs the view the superclass inflated to resolve the two ids.
        View view = super.onCreateView(inflater, container, savedInstanceState);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Uses the same tag that loadData passes to getCourseList, this instance's own.
        RequestManager.cancelRequests(CourseListFragment.class.getSimpleName() + hashCode());
        ButterKnife.unbind(this);
    }
}
