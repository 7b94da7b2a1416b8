/*
 * Shows one course's study page in a WebView and caches its chapter videos in order. initView
 * reads the course entity passed by start, builds the page URL, loads it, and restores any saved
 * per-chapter progress; the chapter id list arrives asynchronously from the server. A download
 * runs as a chain: each MSG_DOWNLOAD_NEXT either skips a finished chapter or fetches that
 * chapter's playlist and downloads it, and onSuccess advances currentIndex and posts the next
 * message. Whether the chain is running is read from the download button's label, so
 * updateDownloadButton doubles as the run flag. Progress is pushed to the page as JSON through
 * JavaScript calls and saved to preferences on destroy.
 */
package com.melmedor.study.module.study.detail;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.hdl.m3u8.bean.OnDownloadListener;
import com.hdl.m3u8.utils.MUtils;
import com.hdl.m3u8.M3U8DownloadTask;
import com.permission.helper.PermissionCallback;
import com.permission.helper.PermissionHelper;
import com.melmedor.datarequest.manager.RequestManager;
import com.melmedor.datarequest.neworkWrapper.ResponseCallback;
import com.melmedor.datarequest.neworkWrapper.ResponseWrapper;
import com.melmedor.study.HomeActivity;
import com.melmedor.study.R;
import com.melmedor.study.base.SBaseActivity;
import com.melmedor.study.manager.UserSession;
import com.melmedor.study.module.h5.DomFinishHandler;
import com.melmedor.study.module.h5.UrlHandler;
import com.melmedor.study.module.h5.VideoHandler;
import com.melmedor.study.module.study.entity.UserStudyingEntity;
import com.melmedor.study.module.study.entity.VideoCacheEntity;
import com.melmedor.study.module.study.entity.VideoProgress;
import com.melmedor.study.net.ApiClient;
import com.melmedor.study.tool.PermissionGroups;
import com.melmedor.study.view.NetworkHintDialog;
import com.melmedor.util.AppFileHelper;
import com.melmedor.util.Logger;
import com.melmedor.util.NetworkUtils;
import com.melmedor.util.PreferenceUtils;
import com.melmedor.util.ToastUtil;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class StudyDetailActivity extends SBaseActivity implements DomFinishHandler.DomFinishListener {

    /**
     * Shared by start and initView; initView dereferences the entity without a null check, and
     * start skips launching when the entity is null.
     */
    private static final String ENTITY_EXTRA_KEY = "UserStudyingEntity";

    /**
     * Decides where handleFinish sends the user once the web history has no page left to go back
     * to.
     */
    private static final String EXTRA_IS_FROM_ORDER = "isFormOrder";

    private static final String STUDY_PATH_PREFIX = "/MELMEDOR/ANDROID/STUDY";

    /**
     * Drives the download chain; each message handles the chapter at currentIndex.
     */
    private static final int MSG_DOWNLOAD_NEXT = 0x11;

    /**
     * Posted on back while in full screen, after a 200 ms delay, to bring the title bar back and
     * leave full screen.
     */
    private static final int MSG_RESTORE_TITLE = 0x12;


    @Bind(R.id.web_progress)
    ProgressBar webProgress;
    @Bind(R.id.common_web)
    WebView commonWeb;
    @Bind(R.id.tv_detail_title)
    TextView tvDetailTitle;
    @Bind(R.id.iv_download)
    ImageView ivDownload;
    @Bind(R.id.tv_download)
    TextView tvDownload;
    @Bind(R.id.mFrameLayout)
    FrameLayout mFrameLayout;
    @Bind(R.id.rl_title)
    RelativeLayout rlTitle;


    private int classId;
    private UserStudyingEntity studyingEntity;
    private boolean isFromOrder;
    private MyWebChromeClient webChromeClient;
    private String webUrl;

    private M3U8DownloadTask videoDownloader;
    /**
     * Filled by loadChapterIds when the server answers, and null until then, so a download tap
     * before that response does nothing.
     */
    private List<Integer> chapterIds;
    /**
     * One entry per chapter, with progress from 0 to 1. It is indexed by currentIndex in step with
     * chapterIds, and is either restored from preferences in initView or built from chapterIds in
     * startDownload.
     */
    private List<VideoProgress> videoProgressList;
    /**
     * Only ever increases, so a chapter is not revisited within one activity instance.
     */
    private int currentIndex = 0;
    /**
     * Set when a file download begins; onDestroy saves progress only when this is true.
     */
    private boolean isDownloadStarted = false;

    /**
     * Keyed by handler name, filled by initUrlHandlers and read by findUrlHandler.
     */
    private Map<String, UrlHandler> urlHandlers = new HashMap<>();

    private boolean isFullScreen = false;//是否全屏

    /**
     * Runs on the main thread, so the chain and the title restore can touch views. Example of a
     * chain over progress [1, 0.4, 0]: index 0 is already done, so currentIndex becomes 1 and the
     * message is reposted; index 1 then calls downloadVideo with that chapter's id.
     */
    private Handler messageHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            if (msg.what == MSG_DOWNLOAD_NEXT) {
                if (currentIndex < chapterIds.size()) {
                    // Sets the label to the paused-state text first, because isDownloading on the
                    // next line reads that label; a pause in between changes the label back and
                    // ends the chain here.
                    updateDownloadButton(true);
                    if (isDownloading()) {
                        if (videoProgressList.get(currentIndex).getProgress() >= 1) {
                            currentIndex += 1;
                            messageHandler.sendEmptyMessage(MSG_DOWNLOAD_NEXT);
                        } else {
                            downloadVideo(videoProgressList.get(currentIndex).getId());
                        }
                    }
                } else {
                    // Past the last chapter the button returns to its idle label, which also stops
                    // later messages from downloading.
                    updateDownloadButton(false);
                }
            } else if (msg.what == MSG_RESTORE_TITLE) {
                // 全屏状态变化显示
                if (rlTitle != null) {
                    rlTitle.setVisibility(View.VISIBLE);
                }

                isFullScreen = false;
                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
            }
            // Returning false lets the Handler's own handleMessage also run; that method is empty
            // for a plain Handler.
            return false;
        }
    });

    /**
     * Reports page load progress and swaps HTML5 full-screen video into mFrameLayout, keeping at
     * most one custom view at a time.
     */
    private class MyWebChromeClient extends WebChromeClient {

        private View mCustomView;
        private CustomViewCallback mCustomViewCallback;

        @Override
        public void onProgressChanged(WebView view, int newProgress) {

            webProgress.setVisibility(View.VISIBLE);
            webProgress.setProgress(newProgress);
            // The bar is shown on every update and hidden only at exactly 100.
            if (newProgress == 100) {
                webProgress.setVisibility(View.GONE);
            }
            super.onProgressChanged(view, newProgress);
        }

        //播放视频时全屏 旋转屏幕
        @Override
        public void onShowCustomView(View view, CustomViewCallback callback) {
            // if a view already exists then immediately terminate the new one
            super.onShowCustomView(view, callback);
            // A second full-screen request while one is already shown is refused at once through
            // its own callback, and the current view stays.
            if (mCustomView != null) {
                callback.onCustomViewHidden();
                return;
            }

            mCustomView = view;
            mFrameLayout.addView(mCustomView);
            mCustomViewCallback = callback;
            commonWeb.setVisibility(View.GONE);
            // Forcing landscape changes the orientation, and onConfigurationChanged then hides the
            // title and sets the full-screen window flags.
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }

        @Override
        public void onHideCustomView() {
            commonWeb.setVisibility(View.VISIBLE);
            // The WebView is made visible again even when no custom view was registered.
            if (mCustomView == null) {
                return;
            }
            mCustomView.setVisibility(View.GONE);
            mFrameLayout.removeView(mCustomView);
            mCustomViewCallback.onCustomViewHidden();
            mCustomView = null;
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            super.onHideCustomView();
        }

    }

    @Override
    protected int initBaseViews() {
        return R.layout.activity_study_detail;
    }

    /**
     * Opens the page with isFromOrder false, so leaving it calls finish.
     */
    public static void start(Context context, UserStudyingEntity entity) {
        start(context, entity, false);
    }

    public static void start(Context context, UserStudyingEntity entity, boolean isFromOrder) {
        // A null context or entity makes this a silent no-op.
        if (context != null && entity != null) {
            Intent intent = new Intent(context, StudyDetailActivity.class);
            intent.putExtra(ENTITY_EXTRA_KEY, entity);
            intent.putExtra(EXTRA_IS_FROM_ORDER, isFromOrder);
            context.startActivity(intent);
        }
    }

    @Override
    protected void initView() {
        Intent intent = getIntent();
        studyingEntity = (UserStudyingEntity) intent.getSerializableExtra(ENTITY_EXTRA_KEY);
        isFromOrder = intent.getBooleanExtra(EXTRA_IS_FROM_ORDER, false);
        classId = studyingEntity.getClass_id();

        // Handlers must be registered before the WebViewClient below can route any URL to them.
        initUrlHandlers();

        rlTitle.setVisibility(View.VISIBLE);
        hideToolbar();
        initDownloadPermission();
        updateDownloadButton(false);

        tvDetailTitle.setText(studyingEntity.getClass_name());

        Logger.debug("basex", studyingEntity.getStudy_url());

        // Asynchronous; the page load below does not wait for the chapter ids.
        loadChapterIds(String.valueOf(classId));

        // 初始化数据
        webUrl = buildStudyUrl();
        Logger.debug("basex", "mUrl-->\r\n" + webUrl);
        webChromeClient = new MyWebChromeClient();
        commonWeb.setWebChromeClient(webChromeClient);
        // shouldOverrideUrlLoading always returns true, so the WebView never navigates on its own.
        // A URL that no handler claims, or whose handler returns false, is reloaded through
        // loadUrl.
        commonWeb.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                Uri uri = Uri.parse(url);
                UrlHandler handler = findUrlHandler(uri);
                if (handler == null || !handler.handleUri(uri)) {
                    // 处理失败，继续加载
                    loadUrl(url);
                }
                return true;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
            }
        });

        // 设置 WebSettings
        WebSettings settings = commonWeb.getSettings();
        settings.setJavaScriptEnabled(true);                // 开启 JS 支持
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        settings.setDomStorageEnabled(true);                // 开启 DOM Storage 支持
        // 1024 * 1024 * 8 = 8,388,608 bytes of application cache.
        settings.setAppCacheMaxSize(1024 * 1024 * 8);
        String appCachePath = getApplicationContext().getCacheDir().getAbsolutePath();
        settings.setAppCachePath(appCachePath);
        settings.setAllowFileAccess(true);
        settings.setAppCacheEnabled(true);
        settings.setPluginState(WebSettings.PluginState.ON);
        settings.setLoadWithOverviewMode(true);
        settings.setUseWideViewPort(true);
        String oldUA = commonWeb.getSettings().getUserAgentString();
        // Appends the app marker to the default agent, e.g. "<default UA>/MELMEDOR/ANDROID/"
        // followed by the app version.
        commonWeb.getSettings().setUserAgentString(oldUA + "/MELMEDOR/ANDROID/" + AppFileHelper.getVersionName
                (this));
        settings.setSavePassword(false);

        // web的html端加载url
        loadUrl(webUrl);

        // 下载标记和进度同步
        String downloadFlag = PreferenceUtils.get(this, "download_flag" + classId, "");
        // Progress saved by onDestroy under the same key is restored here; with no saved value the
        // list stays null until startDownload builds it.
        if (!TextUtils.isEmpty(downloadFlag)) {
            videoProgressList = JSON.parseArray(downloadFlag, VideoProgress.class);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Landscape hides the title bar and switches to full screen, portrait reverses both;
        // isFullScreen lets onKeyDown tell the two apart.
        switch (newConfig.orientation) {
            case Configuration.ORIENTATION_PORTRAIT:
                if (rlTitle != null) {
                    rlTitle.setVisibility(View.VISIBLE);
                }

                isFullScreen = false;
                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
                break;
            case Configuration.ORIENTATION_LANDSCAPE:
                if (rlTitle != null) {
                    rlTitle.setVisibility(View.GONE);
                }

                isFullScreen = true;
                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                break;
        }
    }

    private void initUrlHandlers() {
        // Clearing first means a second call does not mix in stale handlers.
        urlHandlers.clear();

        // DOM 树加载完成回调 Handler
        DomFinishHandler domFinishHandler = new DomFinishHandler(this);
        urlHandlers.put(domFinishHandler.getName(), domFinishHandler);

        // 视频处理的 Handler
        VideoHandler videoHandler = new VideoHandler(this);
        urlHandlers.put(videoHandler.getName(), videoHandler);
    }

    private UrlHandler findUrlHandler(Uri uri) {
        UrlHandler urlHandler = null;
        String uriString = uri.toString();
        // Matching is by substring of the whole URI, and domFinish is tested first, so a URI
        // containing both words goes to the domFinish handler. A handler is found only if its
        // getName() equals the literal key.
        if (uriString.contains("domFinish")) {
            if (!TextUtils.isEmpty("domFinish") && urlHandlers != null
                    && urlHandlers.containsKey("domFinish")) {
                urlHandler = urlHandlers.get("domFinish");
            }
        } else if (uriString.contains("appVideo")) {
            if (!TextUtils.isEmpty("appVideo") && urlHandlers != null &&
                    urlHandlers.containsKey("appVideo")) {
                urlHandler = urlHandlers.get("appVideo");
            }
        }
        return urlHandler;
    }

    /**
     * 拼接完整的H5课程学习URL
     *
     * @return 课程学习URL
     */
    private String buildStudyUrl() {
        String url;
        String token = UserSession.getInstance().getUserToken();
        // An empty study URL gives an empty string. With no token the raw study URL is used.
        // Otherwise the study URL is percent-encoded so its own query characters stay inside the
        // redirect_url value, and the token is appended.
        if (TextUtils.isEmpty(studyingEntity.getStudy_url())) {
            url = "";
        } else if (TextUtils.isEmpty(token)) {
            url = studyingEntity.getStudy_url();
        } else {
            String encodeUrl;
            try {
                encodeUrl = URLEncoder.encode(studyingEntity.getStudy_url(), "UTF-8");
                url = ApiClient.getBaseUrl() + "/token_for_web?redirect_url=" + encodeUrl +
                        "?from=app&token_user=" + token;
            } catch (UnsupportedEncodingException e) {
                // UTF-8 is always supported, so this fallback to the raw URL is not reached in
                // practice.
                url = studyingEntity.getStudy_url();
            }
        }

        return url;
    }

    /**
     * The null check keeps calls made after unbind or destroy from reaching a missing WebView.
     */
    public void loadUrl(String url) {
        if (commonWeb != null) {
            commonWeb.loadUrl(url);
        }
    }

    @OnClick({R.id.iv_finish, R.id.ll_download})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_finish:
                handleFinish();
                break;
            case R.id.ll_download:
                // Taps do nothing once every chapter's progress is 1. While downloading, a tap
                // pauses: the label changes first, so any pending chain message sees the idle
                // state, and then the running task is stopped.
                if (!isAllDownloaded()) {
                    if (isDownloading()) {
                        updateDownloadButton(false);
                        if (videoDownloader != null) {
                            videoDownloader.stop();
                        }
                    } else {
                        startDownload();
                    }
                }
                break;
        }
    }


    /**
     * 检查存储权限后开始缓存视频
     */
    private void startDownload() {
        PermissionHelper permissionHelper = PermissionHelper.getInstance();
        boolean hasStoragePermissions = permissionHelper.hasPermissions(this, PermissionGroups.storagePermissions);
        if (hasStoragePermissions) {
            // A null or empty chapter list ends the tap silently. A restored progress list is kept
            // as is, and a new one starts every chapter at its default progress.
            if (chapterIds != null && chapterIds.size() > 0) {
                if (videoProgressList == null) {
                    videoProgressList = new ArrayList<>();
                    for (Integer id : chapterIds) {
                        videoProgressList.add(new VideoProgress(id));
                    }
                }

                notifyChapterRelate();
                notifyDownloadProgress();

                // A new task is created on every start, replacing any earlier one without
                // releasing it.
                videoDownloader = new M3U8DownloadTask(this, String.valueOf(classId));
                checkNetworkAndDownload();
            }
        } else {
            ToastUtil.show("请设置存储权限，否则无法缓存视频");
        }
    }

    private void initDownloadPermission() {
        PermissionHelper permissionHelper = PermissionHelper.getInstance();
        // The callbacks are empty; startDownload checks the permission again on each tap and only
        // shows a toast when it is missing.
        permissionHelper.requestPermissions(this, PermissionGroups.storagePermissions, new PermissionCallback() {
            @Override
            public void onGranted() {

            }

            @Override
            public void onDenied(String refusedPermission) {

            }

        });
    }

    private void notifyChapterRelate() {
        if (commonWeb != null && videoProgressList != null) {
            String chapters = JSON.toJSONString(videoProgressList);
            // The JSON goes inside a single-quoted JavaScript string literal passed to the page's
            // getVideoChapterRelate function.
            commonWeb.loadUrl("javascript:getVideoChapterRelate('" + chapters + "')");
        }
    }

    @Override
    public void onDomFinished() {
        if (commonWeb != null) {
            // The 300 ms delay runs on a new Handler, then applies the app styling and sends the
            // chapter state to the freshly built page.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    commonWeb.loadUrl("javascript:appStyle()");
                    notifyChapterRelate();
                }
            }, 300);
        }
    }

    private void notifyDownloadProgress() {
        if (commonWeb != null && videoProgressList != null) {
            String progress = JSON.toJSONString(videoProgressList);
            // The same JSON list is sent as the progress update, so the page receives every
            // chapter's progress, not only the current one.
            commonWeb.loadUrl("javascript:videoDownloadProgress('" + progress + "')");
        }
    }

    /**
     * Does nothing while a download is running. Network type 1 starts the chain at once; other
     * positive types first show a confirm dialog whose OK posts the first message, and cancel does
     * nothing.
     */
    private void checkNetworkAndDownload() {
        if (!isDownloading()) {
            if (NetworkUtils.isNetworkConnected(this)) {
                int networkStatus = NetworkUtils.getNetworkType(this);
                if (networkStatus > 0) {
                    if (networkStatus == 1) {
                        messageHandler.sendEmptyMessage(MSG_DOWNLOAD_NEXT);
                    } else {
                        // 非 WiFi 网络下先提示用户
                        NetworkHintDialog dialog = new NetworkHintDialog(this,
                                new NetworkHintDialog.OnConfirmListener() {
                                    @Override
                                    public void onClick(View view) {
                                        messageHandler.sendEmptyMessage(MSG_DOWNLOAD_NEXT);
                                    }
                                },
                                new NetworkHintDialog.OnCancelListener() {
                                    @Override
                                    public void onClick(View view) {

                                    }
                                });
                        dialog.withCancelable(true)
                                .withMessage(getString(R.string.dialog_user_net_hint))
                                .withButtons(getString(R.string.sure), getString(R.string.cancel));
                        dialog.show();
                    }
                } else {
                    ToastUtil.show("请检查网络是否连接正常");
                }
            } else {
                ToastUtil.show("请检查网络是否连接正常");
            }
        }
    }

    private boolean isAllDownloaded() {
        // A null list counts as not downloaded; an empty list counts as fully downloaded.
        boolean result = false;
        if (videoProgressList != null) {
            result = true;
            for (VideoProgress progress : videoProgressList) {
                if (progress.getProgress() < 1) {
                    result = false;
                    break;
                }
            }

        }
        return result;
    }

    private void loadChapterIds(String classId) {
        if (!TextUtils.isEmpty(classId)) {
            ApiClient.getVideoIds(classId, new ResponseCallback() {
                @Override
                public void onResponse(ResponseWrapper responseWrapper) {
                    if (ApiClient.handleResponseCode(responseWrapper)) {
                        // The response data is cast to a list of Integer without checking its
                        // element type; a failed response leaves chapterIds unchanged.
                        chapterIds = (List<Integer>) responseWrapper.getData();
                    }
                }
            }, StudyDetailActivity.class.getSimpleName());
        }
    }

    private void downloadVideo(final int id) {
        // Requests only for a positive chapter id and a positive class id. The returned video list
        // is saved as an M3U8 playlist named by the chapter id, and that playlist's directory is
        // then downloaded; if saving fails, nothing further happens for this chapter.
        if (id > 0 && classId > 0) {
            ApiClient.getVideoCache(id, classId, new ResponseCallback() {
                @Override
                public void onResponse(ResponseWrapper responseWrapper) {
                    if (ApiClient.handleResponseCode(responseWrapper)) {
                        VideoCacheEntity entity = (VideoCacheEntity) responseWrapper.getData();
                        boolean isSavedOk = MUtils.saveM3U8(String.valueOf(id), entity.getVideo_list());
                        if (isSavedOk) {
                            File dirFile = MUtils.getSaveDir(String.valueOf(id));
                            downloadFile(dirFile);
                        }
                    }
                }
            }, StudyDetailActivity.class.getSimpleName());
        }
    }

    private void downloadFile(File dirFile) {
        // Skips the download when the user paused between the request and its response.
        if (isDownloading()) {
            try {
                isDownloadStarted = true;
                videoDownloader.download(dirFile, new OnDownloadListener() {
                    @Override
                    public void onProgress(long mTotalBytes) {

                    }

                    @Override
                    public void onError(Throwable cause) {

                    }

                    @Override
                    public void onDownloading(long downloadBytes, int mTotalCount, int mFinishedCount) {
                        // Example: 3 of 12 segments finished gives 0.25. Progress only rises, so a
                        // higher value from an earlier run is kept; 0 of 0 gives NaN, which fails
                        // the comparison and leaves progress unchanged.
                        double rate = mFinishedCount * 1.0 / mTotalCount;
                        if (videoProgressList.get(currentIndex).getProgress() < rate) {
                            videoProgressList.get(currentIndex).setProgress(rate);
                            notifyDownloadProgress();
                        }
                    }

                    @Override
                    public void onStart() {

                    }

                    @Override
                    public void onSuccess() {
                        // Marks the chapter as complete even if the last progress callback stopped
                        // short of 1, then advances the chain to the next chapter.
                        videoProgressList.get(currentIndex).setProgress(1);
                        notifyDownloadProgress();

                        currentIndex += 1;
                        messageHandler.sendEmptyMessage(MSG_DOWNLOAD_NEXT);
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
                // A failure to start resets the label, which also stops the chain.
                updateDownloadButton(false);
            }
        }
    }

    /**
     * Besides swapping the icon and label, every call re-sends chapter and progress state to the
     * page.
     */
    private void updateDownloadButton(boolean downloading) {
        if (downloading) {
            ivDownload.setBackgroundResource(R.mipmap.study_detail_pause);
            tvDownload.setText("暂停缓存");
        } else {
            tvDownload.setText("缓存视频");
            ivDownload.setBackgroundResource(R.mipmap.study_detail_download);
        }
        notifyChapterRelate();
        notifyDownloadProgress();
    }

    private boolean isDownloading() {
        // The label text is the only running flag; after unbind the null view reads as not
        // downloading.
        return tvDownload != null && tvDownload.getText().toString().equals("暂停缓存");
    }

    /**
     * The web history steps back one page while it can. Otherwise the activity finishes, or opens
     * HomeActivity with 2 when opened from an order.
     */
    private void handleFinish() {
        // Back navigation inside the page takes priority over leaving it.
        if (commonWeb != null && commonWeb.canGoBack()) {
            commonWeb.goBack();
        } else if (isFromOrder) {
            HomeActivity.start(this, HomeActivity.TAB_STUDY);
        } else {
            finish();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // 判断手机是否处于全屏状态 修改成非全屏
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (isFullScreen) {
                messageHandler.sendEmptyMessageDelayed(MSG_RESTORE_TITLE, 200);
            } else {
                handleFinish();
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onDestroy() {
        // Removes all WebView cookies, including any set by the token login page.
        clearCookies(this);

        if (videoDownloader != null) {
            videoDownloader.release();
            videoDownloader = null;
        }

        // Saves progress only when a file download actually began, under the same key initView
        // reads.
        if (videoProgressList != null && classId > 0 && isDownloadStarted) {
            PreferenceUtils.put(this, "download_flag" + classId, JSON.toJSONString
                    (videoProgressList));
        }

        // Dropping pending chain and title messages keeps them from running after the views are
        // gone.
        if (messageHandler != null) {
            messageHandler.removeCallbacksAndMessages(null);
        }
        if (commonWeb != null) {
            commonWeb.destroy();
        }
        // Cancels the chapter-list and video-cache requests, which were sent with this same tag.
        RequestManager.cancelRequests(StudyDetailActivity.class.getSimpleName());
        super.onDestroy();
    }

    private static void clearCookies(Context context) {
        // createInstance is needed before CookieSyncManager.getInstance; removeAllCookie then
        // clears every stored cookie.
        CookieSyncManager.createInstance(context);
        CookieManager cookieManager = CookieManager.getInstance();
        CookieSyncManager.getInstance().startSync();
        cookieManager.removeAllCookie();
    }

}
