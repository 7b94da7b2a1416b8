/*
 * Shows a course introduction page in a WebView, with a progress bar and a bottom view.
 * initListeners sets up the clients, the settings and a JavaScript bridge named App that points
 * back at this fragment. showIntroduce then loads the course URL and supplies the bottom data.
 * After the page finishes, a delayed script reports the page's body height through App.resize,
 * which sets the WebView's height on the UI thread, and the bottom view is revealed; onDestroy
 * clears cookies and destroys the WebView.
 */
package com.melmedor.study.module.course.detail;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.melmedor.study.R;
import com.melmedor.study.base.SBaseFragment;
import com.melmedor.study.module.h5.WebUrls;
import com.melmedor.study.module.view.CourseDetailsIntroduceBottomView;
import com.melmedor.util.AppFileHelper;
import com.melmedor.util.DensityUtil;

import java.util.List;

public class CourseDetailsIntroduceFragment extends SBaseFragment {

    @Bind(R.id.wv_course_details)
    WebView wvCourseDetails;
    @Bind(R.id.web_progress)
    ProgressBar webProgress;
    @Bind(R.id.introduce_bottom_view)
    CourseDetailsIntroduceBottomView introduceBottomView;

    /**
     * Set to true only by showIntroduce when bottom data is present, and never reset.
     * onPageFinished checks it to decide whether to measure the page and show the bottom view.
     */
    private boolean hasBottomData;

    @Override
    protected int getLayoutId() {
        return R.layout.course_fragment_detatils_introduce;
    }

    public static CourseDetailsIntroduceFragment newInstance() {
        return new CourseDetailsIntroduceFragment();
    }

    @Override
    protected void initBeforeView() {
    }

    @Override
    protected void initArguments(Bundle arguments) {
    }

    @Override
    protected void initData() {
    }

    @Override
    @SuppressLint("JavascriptInterface")
    protected void initListeners() {
        wvCourseDetails.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int progress) {
                if (webProgress != null) {
                    webProgress.setVisibility(View.VISIBLE);
                    webProgress.setProgress(progress);
                    // The bar is made visible on every update and hidden once progress reaches
                    // 100, so a new load shows it again.
                    if (progress == 100) {
                        webProgress.setVisibility(View.GONE);
                    }
                }
                super.onProgressChanged(view, progress);
            }
        });
        wvCourseDetails.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Every navigation goes back through loadUrl into this same WebView; returning
                // true tells the WebView the load is already handled.
                loadUrl(url);
                return true;
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // Cancelling makes a page with a certificate error fail to load instead of
                // continuing.
                handler.cancel();

            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                if (introduceBottomView != null && hasBottomData) {
                    // The runnable runs 300 ms later and checks both views again, since onDestroy
                    // may null the WebView and unbind the views in between.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (wvCourseDetails != null) {
                                // Calls the bridge registered below under the name App, passing
                                // the body's height in CSS pixels.
                                wvCourseDetails.loadUrl("javascript:App.resize(document.body.getBoundingClientRect().height)");
                            }
                            if (introduceBottomView != null) {
                                introduceBottomView.setVisibility(View.VISIBLE);
                            }
                        }
                    }, 300L);
                }
            }
        });

        //保存配置信息
        WebSettings settings = wvCourseDetails.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setLoadWithOverviewMode(true);
        settings.setUseWideViewPort(true);
        settings.setDefaultTextEncodingName("utf-8");
        settings.setLoadsImagesAutomatically(true);
        // The limit is in bytes: 8388608 is 8 × 1024 × 1024.
        settings.setAppCacheMaxSize(8388608L);
        settings.setAppCachePath(getActivity().getApplicationContext().getCacheDir().getAbsolutePath());
        settings.setAppCacheEnabled(true);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // On API 21 and above, http resources are blocked on https pages; older versions keep
            // their default.
            settings.setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        }

        // On API 17 and above, only the @JavascriptInterface methods of this fragment, here
        // resize, can be called from page scripts as App.
        wvCourseDetails.addJavascriptInterface(this, "App");
        String ua = wvCourseDetails.getSettings().getUserAgentString();
        // The user agent becomes the default string followed by "/MELMEDOR/ANDROID/" and the app
        // version name.
        wvCourseDetails.getSettings().setUserAgentString(ua + "/MELMEDOR/ANDROID/" + AppFileHelper.getVersionName(getActivity()));
        wvCourseDetails.getSettings().setSavePassword(false);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        ButterKnife.bind(this, view);

        return view;
    }

    @JavascriptInterface
    public void resize(final float height) {
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (wvCourseDetails != null) {
                    ViewGroup.LayoutParams params = wvCourseDetails.getLayoutParams();
                    params.height = DensityUtil.dpToPx(height);
                    wvCourseDetails.setLayoutParams(params);
                }
            }
        });
    }

    public void showIntroduce(String courseId, List<String> bottomData) {
        // The URL is loaded even when no bottom data is given; in that case hasBottomData keeps
        // its earlier value.
        loadUrl(WebUrls.getIntroUrl(courseId));
        if (introduceBottomView != null && bottomData != null && bottomData.size() > 0) {
            hasBottomData = true;
            introduceBottomView.setData(bottomData);
        }
    }

    public void loadUrl(String url) {
        if (wvCourseDetails != null) {
            wvCourseDetails.loadUrl(url);
        }
    }

    private static void clearCookies(Context context) {
        // createInstance is called before CookieManager is used. removeAllCookie clears every
        // cookie stored for the app's WebViews, not only those of this page.
        CookieSyncManager.createInstance(context);
        CookieManager cookieManager = android.webkit.CookieManager.getInstance();
        cookieManager.removeAllCookie();
    }

    @Override
    public void onDestroy() {
        clearCookies(getContext());
        // Nulling the field after destroy makes the delayed runnable, resize and loadUrl see null
        // and skip the destroyed WebView.
        if (wvCourseDetails != null) {
            wvCourseDetails.destroy();
            wvCourseDetails = null;
        }
        ButterKnife.unbind(this);
        super.onDestroy();
    }
}
