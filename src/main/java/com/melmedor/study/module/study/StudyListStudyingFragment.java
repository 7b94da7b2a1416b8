/*
 * Shows the logged-in user's classes in progress in a list that supports pull-to-refresh and
 * load-more, together with up to three top-category recommended courses fetched by a separate
 * request. initListeners() sets up both lists and starts the first loads. Each network callback
 * writes into studyingList or recommendList, hands that list to its adapter and redraws.
 * studyingList is read by the response handler, the item click lookup and updateEmptyView(), which
 * shows the llNotBuyCourse panel when the list is empty. Both requests carry the class's simple
 * name as their tag.
 */
package com.melmedor.study.module.study;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.melmedor.datarequest.manager.RequestManager;
import com.melmedor.datarequest.neworkWrapper.ResponseCallback;
import com.melmedor.datarequest.neworkWrapper.ResponseWrapper;
import com.melmedor.study.HomeActivity;
import com.melmedor.study.R;
import com.melmedor.study.manager.UserSession;
import com.melmedor.study.base.SBaseFragment;
import com.melmedor.study.event.EventMessage;
import com.melmedor.study.module.course.CourseListAdapter;
import com.melmedor.study.module.course.detail.CourseDetailsActivity;
import com.melmedor.study.module.course.entity.CourseListEntity;
import com.melmedor.study.module.study.detail.StudyDetailActivity;
import com.melmedor.study.module.study.entity.UserStudyingEntity;
import com.melmedor.study.net.ApiClient;
import com.melmedor.study.view.FullyLinearLayoutManager;
import com.melmedor.uilibrary.divider.DefaultDividerDecoration;
import com.melmedor.uilibrary.recycler.adapter.BaseRecyclerAdapter;
import com.melmedor.uilibrary.recycler.base.wrapper.OnLoadMoreListener;
import com.melmedor.uilibrary.recycler.wrapper.LoadMoreWrapper;
import com.melmedor.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class StudyListStudyingFragment extends SBaseFragment {

    private UserStudyingAdapter studyingAdapter;
    /**
     * Holds every loaded studying entry in display order; a refresh response clears it first, and
     * a load-more response appends to it.
     */
    private List<UserStudyingEntity> studyingList = new ArrayList<>();
    /**
     * 装饰后的adapter
     **/
    private LoadMoreWrapper<UserStudyingEntity> loadMoreAdapter;
    /**
     * 后台请求到的总条数
     **/
    private int pageCount;
    /**
     * 已经加载的条数
     **/
    private int loadedCount;

    /**
     * At most three top-category courses, replaced as a whole on each successful recommendation
     * response.
     */
    private List<CourseListEntity> recommendList = new ArrayList<>();
    private CourseListAdapter recommendAdapter;

    @Override
    protected int getLayoutId() {
        return R.layout.study_fragment_studying_list;
    }

    public static StudyListStudyingFragment newInstance() {
        return new StudyListStudyingFragment();
    }


    @Bind(R.id.recyclerView)
    RecyclerView mRecyclerView;
    @Bind(R.id.swipeRefreshLayout)
    SwipeRefreshLayout swipeRefreshLayout;
    @Bind(R.id.ll_not_buy_course)
    LinearLayout llNotBuyCourse;
    @Bind(R.id.no_data_recyclerView)
    RecyclerView noDataRecyclerView;
    @Bind(R.id.scroll)
    ScrollView scroll;

    @Override
    protected void initBeforeView() {
    }

    /**
     * The load-more wrapper and the recommendation adapter are created here before the first loads
     * start, because both response callbacks use them.
     */
    @Override
    protected void initListeners() {
        // Unregistered in onDestroy(). While registered, event code 1000 reloads the studying list.
        EventBus.getDefault().register(this);
        mRecyclerView.addItemDecoration(new DefaultDividerDecoration(getActivity(), R.color.color_ec, 1.0F, 16, 16));
        mRecyclerView.setLayoutManager(new FullyLinearLayoutManager(getActivity()));
        studyingAdapter = new UserStudyingAdapter(getContext());
        studyingAdapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                try {
                    // The adapter position is used directly as an index into studyingList; an
                    // out-of-range index or any other exception is printed and the click does
                    // nothing.
                    UserStudyingEntity mStudyingEntity = studyingList.get(position);
                    if (mStudyingEntity != null) {
                        StudyDetailActivity.start(getActivity(), mStudyingEntity);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                return false;
            }
        });
        //加载更多
        studyingAdapter.setData(studyingList);
        // The wrapper, not studyingAdapter, is set on the RecyclerView below, so list changes are
        // notified through the wrapper.
        loadMoreAdapter = new LoadMoreWrapper<UserStudyingEntity>(studyingAdapter, mRecyclerView);
        loadMoreAdapter.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {

                // Paging stops when the last response was no larger than what is already loaded,
                // or was empty. For example, a refresh returning 10 entries leaves pageCount and
                // loadedCount both at 10, so this branch marks no more data. Loading also stays
                // true, which blocks the load in the else branch.
                if (pageCount <= loadedCount || pageCount == 0) {
                    loadMoreAdapter.setLoading(true);
                    loadMoreAdapter.setNoMoreData(true);
                } else {
                    // No new request starts while the wrapper reports that a load is in progress,
                    // so repeated scroll events near the end don't queue duplicate requests.
                    if (loadedCount == -1 || loadMoreAdapter.isLoading()) {
                    } else {
                        loadStudyingList(false);
                    }
                }

            }
        });
        mRecyclerView.setAdapter(loadMoreAdapter);


        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The spinner is hidden straight away instead of when the response arrives, and
                // the reload replaces the list instead of appending to it.
                swipeRefreshLayout.setRefreshing(false);
                loadStudyingList(true);
            }
        });

        // initNoDataView() must run first because it creates recommendAdapter, which
        // loadRecommendList()'s callback writes into.
        initNoDataView();
        loadStudyingList(true);
        loadRecommendList();
    }

    /**
     * Sets up the recommendation list inside the ScrollView. Nested scrolling is turned off so the
     * list moves with the ScrollView instead of scrolling on its own.
     */
    private void initNoDataView() {
        noDataRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        noDataRecyclerView.addItemDecoration(new DefaultDividerDecoration(getActivity(), R.color.color_ec, 1.0F, 16, 16));
        noDataRecyclerView.setNestedScrollingEnabled(false);
        // Starts the page scrolled to the top.
        scroll.smoothScrollTo(0, 0);
        recommendAdapter = new CourseListAdapter(getContext());
        recommendAdapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {

                CourseListEntity courseListEntity = recommendList.get(position);
                if (courseListEntity != null) {
                    // Entries of type "course" open by course_id. Any other type opens by class_id
                    // converted to a string, so both cases go through the same String-taking
                    // start().
                    if (courseListEntity.getType().equals("course")) {//普通的单品课程
                        CourseDetailsActivity.start(getActivity(), courseListEntity.getCourse_id());
                    } else {
                        CourseDetailsActivity.start(getActivity(), String.valueOf(courseListEntity.getClass_id()));
                    }

                }
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                return false;
            }
        });
        noDataRecyclerView.setAdapter(recommendAdapter);
    }

    @Override
    protected void initArguments(Bundle args) {
    }

    @Override
    protected void initData() {
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Delivered on the main thread, so the reload may touch views directly. Codes other than 1000
     * are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMessageEvent(EventMessage event) {
        switch (event.getCode()) {
            case 1000:
                loadStudyingList(true);
                break;
        }
    }

    /**
     * When refresh is true the response replaces studyingList; when false it is appended. If the
     * user isn't logged in, nothing is requested and the empty panel is left as it is. Every call
     * also reloads the recommendations.
     */
    private void loadStudyingList(final boolean refresh) {
        if (UserSession.getInstance().isLoggedIn()) {
            loadRecommendList();

            // Tagged with the class's simple name so onDestroy() can cancel it by the same tag.
            ApiClient.getStudyingClasses(new ResponseCallback() {
                @Override
                public void onResponse(ResponseWrapper responseWrapper) {
                    // Cleared first so that a later load-more can start, unless one of the
                    // branches below sets it again.
                    loadMoreAdapter.setLoading(false);
                    if (responseWrapper != null && ApiClient.handleResponseCode(responseWrapper)) {
                        // The list is cleared only on a successful response, so a failed refresh
                        // keeps the old entries on screen.
                        if (refresh) {
                            studyingList.clear();
                        }
                        // Unchecked cast: the response data is taken to be a list of studying
                        // entries.
                        List<UserStudyingEntity> entityList = (List<UserStudyingEntity>) responseWrapper.getData();
                        if (entityList != null) {
                            // pageCount is the size of this response only, while loadedCount is
                            // the size of the whole list. For example, appending 4 entries to 10
                            // already loaded gives 4 ≤ 14, so paging is marked finished below.
                            pageCount = entityList.size();
                            studyingList.addAll(entityList);
                            studyingAdapter.setData(studyingList);
                            loadMoreAdapter.notifyDataSetChanged();
                            loadedCount = studyingList.size();
                            if (pageCount <= loadedCount || pageCount == 0 || entityList.size() == 0) {
                                loadMoreAdapter.setLoading(true);
                                loadMoreAdapter.setNoMoreData(true);
                            }
                        } else {
                            // a refresh has cleared the list: the rows go with it
                            loadMoreAdapter.notifyDataSetChanged();
                            loadMoreAdapter.setNoMoreData(true);
                            loadMoreAdapter.setLoading(true);
                        }

                    } else {
                        // On a null wrapper or a rejected response code, paging is shut off. The
                        // server message is shown only when a wrapper came back.
                        loadMoreAdapter.setLoading(true);
                        loadMoreAdapter.setNoMoreData(true);
                        if (responseWrapper != null) {
                            ToastUtil.show(responseWrapper.getMsg());
                        }
                    }
                    // Runs after every logged-in response, whether it succeeded or not, so the
                    // empty panel follows studyingList.
                    updateEmptyView();
                }
            }, StudyListStudyingFragment.class.getSimpleName());
        }
    }

    /**
     * Fetches the course list and keeps its top-category entries for the recommendation list. On
     * failure the server message is shown when there is one.
     */
    private void loadRecommendList() {
        ApiClient.getCourseList(new ResponseCallback() {
            @Override
            public void onResponse(ResponseWrapper response) {
                // Also clears the pull-to-refresh spinner, unless the page's views are unbound.
                if (swipeRefreshLayout != null) {
                    swipeRefreshLayout.setRefreshing(false);
                }

                if (response != null && ApiClient.handleResponseCode(response)) {
                    List<CourseListEntity> list = (List<CourseListEntity>) response.getData();
                    if (list != null) {
                        // The list is cleared only after a non-null list has arrived, so a failed
                        // response leaves the previous recommendations in place.
                        recommendList.clear();
                        recommendList.addAll(filterTopCourses(list));
                        recommendAdapter.setData(recommendList);
                        recommendAdapter.notifyDataSetChanged();
                    }
                } else {
                    if (response != null) {
                        ToastUtil.show(response.getMsg());
                    }

                }
            }
        }, StudyListStudyingFragment.class.getSimpleName());
    }

    /**
     * Keeps entries whose top_category is 1, in input order, and stops after the third. For
     * example, flags 1,0,1,1,1 keep the first, third and fourth entries. A null or empty input
     * gives an empty list.
     */
    private List<CourseListEntity> filterTopCourses(List<CourseListEntity> list) {
        List<CourseListEntity> topList = new ArrayList<>();
        if (list != null && list.size() > 0) {
            for (CourseListEntity entity : list) {
                if (entity.getTop_category() == 1) {
                    topList.add(entity);
                    if (topList.size() > 2) {
                        break;
                    }
                }
            }

        }

        return topList;
    }

    private void updateEmptyView() {
        // The null check is needed because a response can arrive after the views have been
        // unbound. A null studyingList counts as empty.
        if (llNotBuyCourse != null) {
            if (studyingList != null && studyingList.size() > 0) {
                llNotBuyCourse.setVisibility(View.GONE);
            } else {
                llNotBuyCourse.setVisibility(View.VISIBLE);
            }
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View v = super.onCreateView(inflater, container, savedInstanceState);
        // Fills the @Bind fields from the inflated view; they stay null until this call.
        ButterKnife.bind(this, v);
        return v;
    }

    /**
     * Order: stop receiving events, cancel the requests tagged with this class's name, unbind the
     * views, then let the base class finish.
     */
    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        RequestManager.cancelRequests(StudyListStudyingFragment.class.getSimpleName());
        ButterKnife.unbind(this);
        super.onDestroy();
    }

    /**
     * Wired through the generated ViewBinder; opens HomeActivity on TAB_COURSE.
     */
    @OnClick(R.id.tv_more_course)
    public void onViewClicked() {
        HomeActivity.start(getActivity(), HomeActivity.TAB_COURSE);
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Views are unbound here as well as in onDestroy(). Unbinding sets the bound fields to null.
        ButterKnife.unbind(this);
    }
}
