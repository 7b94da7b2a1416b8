/*
 * Shows one status tab's courses as a paged list with pull-to-refresh and load-more. newInstance
 * stores the status in the arguments, and initListeners reads it, wraps the adapter in a
 * LoadMoreWrapper and starts the first load. loadData fetches only for the can-renew and completed
 * statuses, through loadRenewCourses or loadCompletedCourses, which share page, noMoreData and the
 * entities list the adapter displays. Swipe refresh and an EventBus message with code 1000 reload
 * from page 0, while the wrapper's load-more asks for the next page. Requests carry a tag of class
 * name plus status, which refresh and onDestroyView use to cancel them.
 */
package com.melmedor.study.module.study;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.melmedor.datarequest.manager.RequestManager;
import com.melmedor.datarequest.neworkWrapper.ResponseCallback;
import com.melmedor.datarequest.neworkWrapper.ResponseWrapper;
import com.melmedor.study.R;
import com.melmedor.study.event.EventMessage;
import com.melmedor.study.base.SBaseFragment;
import com.melmedor.study.manager.UserSession;
import com.melmedor.study.module.course.detail.CourseDetailsActivity;
import com.melmedor.study.module.study.entity.UserStudyEntity;
import com.melmedor.study.module.study.entity.UserStudyRenewEntity;
import com.melmedor.study.net.ApiClient;
import com.melmedor.uilibrary.recycler.adapter.BaseRecyclerAdapter;
import com.melmedor.uilibrary.recycler.base.wrapper.OnLoadMoreListener;
import com.melmedor.uilibrary.divider.DefaultDividerDecoration;
import com.melmedor.uilibrary.recycler.wrapper.LoadMoreWrapper;
import com.melmedor.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class StudyListOtherFragment extends SBaseFragment {
    /**
     * Argument key holding the status string given to newInstance.
     */
    private static final String BUNDLE_KEY = "STATE_BUNDLE_KEY";
    @Bind(R.id.swipeRefreshLayout)
    SwipeRefreshLayout swipeRefreshLayout;
    @Bind(R.id.recyclerView)
    RecyclerView mRecyclerView;
    @Bind(R.id.rl_not_course)
    RelativeLayout rlNotCourse;
    private UserStudyAdapter adapter;
    private LoadMoreWrapper loadMoreWrapper;

    /**
     * Page number sent with the next request. It goes up by one after each full page and back to 0
     * on refresh, and while it is 0 load-more requests nothing.
     */
    private int page = 0;
    private String status;
    /**
     * The same list instance is passed to the adapter, so responses change what it shows by
     * appending to or clearing this list.
     */
    private List<UserStudyEntity> entities = new ArrayList<>();
    /**
     * Set when a page comes back with fewer than 10 items; only a refresh clears it.
     */
    private boolean noMoreData;

    public static StudyListOtherFragment newInstance(String status) {
        StudyListOtherFragment fragment = new StudyListOtherFragment();
        Bundle args = new Bundle();
        args.putString(BUNDLE_KEY, status);
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    protected int getLayoutId() {
        return R.layout.study_fragment_study_other_list;
    }

    @Override
    protected void initBeforeView() {

    }

    @Override
    protected void initListeners() {
        // Registered here and unregistered in onDestroy. The two calls must stay paired.
        EventBus.getDefault().register(this);
        // Needs the arguments from newInstance with a non-null status, because the click handler
        // calls equals on it and loadData switches on it, and a switch on a null String throws.
        Bundle data = getArguments();
        status = data.getString(BUNDLE_KEY);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        mRecyclerView.addItemDecoration(new DefaultDividerDecoration(getActivity(), R.color.color_ec, 1.0F, 16, 16));
        adapter = new UserStudyAdapter(getContext());
        adapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                try {
                    // Only the can-renew tab opens course details. A position out of range or an
                    // item of another type throws, and the catch turns the click into a no-op.
                    if (status.equals(StudyFragment.STATE_CAN_RENEW)) {
                        UserStudyRenewEntity entity = (UserStudyRenewEntity) entities.get(position);
                        if (entity != null) {
                            CourseDetailsActivity.start(getActivity(), String.valueOf(entity.getClass_id()));
                        }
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
        adapter.setData(entities);
        loadMoreWrapper = new LoadMoreWrapper<>(adapter, mRecyclerView);
        loadMoreWrapper.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // After the last page, each load-more call sets the end state again instead of
                // sending a request.
                if (noMoreData) {
                    loadMoreWrapper.setLoading(true);
                    loadMoreWrapper.setNoMoreData(true);
                } else {
                    // Waits while page is 0, meaning no full page has arrived since the last
                    // refresh. It also waits while the wrapper reports a load in progress, so the
                    // same page is not asked for twice.
                    if (page != 0 && !loadMoreWrapper.isLoading()) {
                        loadData(false);
                    }
                }
            }
        });
        mRecyclerView.setAdapter(loadMoreWrapper);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The spinner is hidden at once, before the request goes out; the list changes
                // when the response comes.
                swipeRefreshLayout.setRefreshing(false);
                loadData(true);
            }
        });
        loadData(true);
        // Runs before the first response, so with an empty list the empty view shows until data
        // arrives.
        updateEmptyView();
    }

    @Override
    protected void initArguments(Bundle arguments) {

    }

    @Override
    protected void initData() {

    }

    @Override
    public void onResume() {
        super.onResume();
        Bundle data = getArguments();
        // Re-reads the status and updates the empty view on each resume, without fetching
        // anything.
        status = data.getString(BUNDLE_KEY);
        updateEmptyView();
    }

    /**
     * Delivered on the main thread; code 1000 reloads from page 0 and any other code is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMessageEvent(EventMessage event) {
        switch (event.getCode()) {
            case 1000:
                loadData(true);
                break;
        }
    }

    private void loadData(boolean refresh) {
        // When nobody is logged in, nothing is requested or cleared.
        if (UserSession.getInstance().isLoggedIn()) {
            // A refresh restarts paging from page 0, re-enables load-more and drops the loads still
            // out. Old items are cleared only when the response succeeds.
            if (refresh) {
                RequestManager.cancelRequests(StudyListOtherFragment.class.getSimpleName() + status);
                page = 0;
                noMoreData = false;
            }
            // Maps the status to an index. For example, STATE_COMPLETED gives 1 and calls
            // loadCompletedCourses, while STATE_STUDYING or any other status keeps -1, so no
            // request is made and the list stays empty.
            int index = -1;
            switch (status) {
                case StudyFragment.STATE_CAN_RENEW:
                    index = 0;
                    break;
                case StudyFragment.STATE_COMPLETED:
                    index = 1;
                    break;
            }
            switch (index) {
                case 0://可续费
                    loadRenewCourses(refresh);
                    break;
                case 1://已结业
                    loadCompletedCourses(refresh);
                    break;
            }
        }
    }

    /**
     * 加载已结业
     */
    private void loadCompletedCourses(final boolean refresh) {
        // Asks for the current page; the tag lets a refresh or onDestroyView cancel it.
        ApiClient.getFinishedClasses(page, new ResponseCallback() {
            @Override
            public void onResponse(ResponseWrapper response) {
                // Loading is cleared first. The failure branches below set it back together with
                // the no-more state, but leave the noMoreData field unchanged.
                loadMoreWrapper.setLoading(false);
                if (response != null && ApiClient.handleResponseCode(response)) {
                    // Unchecked cast: the element type is whatever ApiClient placed in the
                    // response data.
                    List<UserStudyEntity> listValue = (List<UserStudyEntity>) response.getData();
                    if (refresh) {
                        entities.clear();
                    }
                    if (listValue != null) {
                        entities.addAll(listValue);
                        adapter.setData(entities);
                        loadMoreWrapper.notifyDataSetChanged();
                        // Ten items is a full page. For example, 10 items moves page from 0 to 1
                        // for the next load-more, while 7 items sets noMoreData and leaves page as
                        // it was.
                        if (listValue.size() > 0 && listValue.size() >= 10) {
                            page++;
                        } else {
                            noMoreData = true;
                            loadMoreWrapper.setLoading(true);
                            loadMoreWrapper.setNoMoreData(true);
                        }
                    } else {
                        // A success with null data appends nothing and ends load-more on the
                        // wrapper; a refresh has still cleared the list above.
                        loadMoreWrapper.setNoMoreData(true);
                        loadMoreWrapper.setLoading(true);
                    }
                } else {
                    loadMoreWrapper.setLoading(true);
                    loadMoreWrapper.setNoMoreData(true);
                    if (response != null) {
                        // The server message is shown only when a response object exists.
                        ToastUtil.show(response.getMsg());
                    }
                }
                // Runs on every path, so the empty view follows the list after each response.
                updateEmptyView();
            }
        }, StudyListOtherFragment.class.getSimpleName() + status);
    }

    /**
     * 获取可续费
     */

    private void loadRenewCourses(final boolean refresh) {
        // Same paging as loadCompletedCourses; only the API call and element type differ, and the
        // items are UserStudyRenewEntity, which the click handler relies on.
        ApiClient.getRenewClasses(page, new ResponseCallback() {
            @Override
            public void onResponse(ResponseWrapper response) {
                loadMoreWrapper.setLoading(false);
                if (response != null && ApiClient.handleResponseCode(response)) {
                    List<UserStudyRenewEntity> listValue = (List<UserStudyRenewEntity>) response.getData();
                    if (refresh) {
                        entities.clear();
                    }
                    if (listValue != null) {
                        entities.addAll(listValue);
                        adapter.setData(entities);
                        loadMoreWrapper.notifyDataSetChanged();
                        if (listValue.size() > 0 && listValue.size() >= 10) {
                            page++;
                        } else {
                            noMoreData = true;
                            loadMoreWrapper.setLoading(true);
                            loadMoreWrapper.setNoMoreData(true);
                        }
                    } else {
                        loadMoreWrapper.setNoMoreData(true);
                        loadMoreWrapper.setLoading(true);
                    }
                } else {
                    loadMoreWrapper.setLoading(true);
                    loadMoreWrapper.setNoMoreData(true);
                    if (response != null) {
                        ToastUtil.show(response.getMsg());
                    }
                }
                updateEmptyView();
            }
        }, StudyListOtherFragment.class.getSimpleName() + status);
    }

    /**
     * 更新EmptyView visibility
     */
    private void updateEmptyView() {
        if (rlNotCourse != null) {
            // rlNotCourse is null after unbind; an empty list shows it and any item hides it.
            if (entities == null || entities.size() <= 0) {
                rlNotCourse.setVisibility(View.VISIBLE);
            } else {
                rlNotCourse.setVisibility(View.GONE);
            }
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = super.onCreateView(inflater, container, savedInstanceState);
        ButterKnife.bind(this, v);
        return v;
    }

    @Override
    public void onDestroyView() {
        // The tag is the class name and this tab's status, so only this tab's list requests go.
        RequestManager.cancelRequests(StudyListOtherFragment.class.getSimpleName() + status);
        ButterKnife.unbind(this);
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        // Pairs with the register call in initListeners. It runs in onDestroy, after
        // onDestroyView, so an event arriving between the two still reaches loadData.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
