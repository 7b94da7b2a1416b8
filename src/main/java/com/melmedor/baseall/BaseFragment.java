/*
 * Builds each fragment's view from a shared base layout. createView inflates it, adds the layout
 * from getLayoutId into a FrameLayout container, pads the toolbar for the status bar and wraps the
 * toolbar in a TitleBar. onCreateView runs initBeforeView, initViews, hideTitleBar and
 * initListeners in that order only while rootView is null, and afterwards keeps returning the same
 * view. onActivityCreated calls initData and then initArguments each time it runs. The show and
 * hide dialog methods share one lazily created loading dialog.
 */
package com.melmedor.baseall;

import android.app.Activity;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.melmedor.util.AppFileHelper;
import com.melmedor.util.ToastUtil;

/**
 * Fragment 基类：统一根布局、标题栏和等待对话框
 */
public abstract class BaseFragment extends Fragment {
    protected RelativeLayout toolbar;

    protected abstract int getLayoutId();

    protected abstract void initViews(View rootView);

    protected abstract void initListeners();

    protected abstract void initData();

    protected abstract void initBeforeView();

    protected abstract void loadData();

    protected abstract void initArguments(Bundle bundle);

    /**
     * Fragment的根布局
     */
    protected View rootView;

    private com.melmedor.baseall.view.LoadingDialog loadingDialog;

    protected TitleBar titleBar;
    private FrameLayout baseContainer;
    private LinearLayout rootLayout;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // 根布局只创建一次，之后复用
        if (rootView == null) {
            // createView also assigns rootView itself, so the field is already set before
            // initViews runs.
            rootView = createView(inflater, container);
            initBeforeView();
            initViews(rootView);
            // This runs after initViews, so the title bar starts hidden and a showTitleBar call
            // made inside initViews is undone; call it from initListeners or later.
            hideTitleBar();
            initListeners();
        }
        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initData();
        // This runs after initData, so initData cannot use what initArguments reads;
        // getArguments() returns null when no arguments were set.
        initArguments(getArguments());
    }


    private View createView(LayoutInflater inflater, ViewGroup container) {
        rootView = inflater.inflate(R.layout.base_fragment_base, container, false);
        rootLayout = rootView.findViewById(R.id.ll_root);
        baseContainer = rootView.findViewById(R.id.baseContainer);
        toolbar = rootView.findViewById(R.id.toolbar);
        // The layout is inflated without a parent, so its root layout_width and layout_height are
        // ignored and the FrameLayout's default layout params apply.
        View content = inflater.inflate(getLayoutId(), null);
        baseContainer.addView(content);
        titleBar = new TitleBar(getActivity(), toolbar);

        // From KitKat on, the toolbar gets a top padding equal to the status bar height, so its
        // contents sit below the status bar.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT) {

            toolbar.setPadding(0, AppFileHelper.getStatusBarHeight(getActivity()), 0, 0);
        }
        return rootView;
    }

    public void hideTitleBar(){
        if(toolbar != null)
            toolbar.setVisibility(View.GONE);

    }

    public void showTitleBar(){
        if(toolbar != null)
            toolbar.setVisibility(View.VISIBLE);

    }

    /**
     * rootLayout is set only by createView, so this method and enableFitsSystemWindows need
     * onCreateView to have run.
     */
    public void disableFitsSystemWindows(){
        rootLayout.setFitsSystemWindows(false);
    }

    public void enableFitsSystemWindows(){
        rootLayout.setFitsSystemWindows(true);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }


    protected void showToast(String msg) {
        ToastUtil.show(getActivity(), msg);
    }

    protected void showToast(int msgId) {
        ToastUtil.show(getActivity(), msgId);
    }

    protected void showLongToast(String msg) {
        ToastUtil.showLong(getContext(), msg);
    }

    protected void showLongToast(int msgId) {
        ToastUtil.showLong(getContext(), msgId);
    }



    /**
     * 显示 等待 对话框
     *
     * @param title 等待标题
     */
    public void showLoadingDialog(String title) {
        // The dialog is created once with the activity context and reused; later calls only swap
        // its message.
        if (loadingDialog == null) {
            loadingDialog = new com.melmedor.baseall.view.LoadingDialog(getActivity(), title);
            loadingDialog.setCanceledOnTouchOutside(false);
        } else {
            loadingDialog.setMessage(title);
        }
        loadingDialog.showDialog();
    }

    /**
     * 关闭 等待 对话框
     */
    public void hideLoadingDialog() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismissDialog();
        }
    }
}
