/*
 * Hosts a WebView page that is started with a URL and an optional title. On every resume the URL
 * is wrapped into a token sign-in address when the user has a token, and then loaded. The chrome
 * client, the web client, the settings and the handler map set up in initData govern each load.
 * Every later navigation is offered to a registered UrlHandler; if none takes it, it is reloaded
 * here only when it is an http or https link. When the activity ends, cookies are wiped and the
 * WebView is destroyed.
 */
package com.melmedor.study.module.h5;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.support.annotation.RequiresApi;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import butterknife.Bind;

import com.melmedor.study.R;
import com.melmedor.study.base.SBaseActivity;
import com.melmedor.study.manager.UserSession;
import com.melmedor.study.net.ApiClient;
import com.melmedor.util.AppFileHelper;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

/**
 * webview 公共类
 */
public class CommonWebActivity extends SBaseActivity {
    /** webview */
    @Bind(R.id.common_web)
    WebView commonWeb;
    /** 进度条 */
    @Bind(R.id.web_progress)
    ProgressBar webProgress;

    /**
     * Intent extra keys used by start and by the reads in initData and onResume; changing only one
     * side loses the value.
     */
    private static final String EXTRA_URL_TAG = "COMMON_WEB_URL_TAG";
    private static final String EXTRA_URL_TITLE = "COMMON_WEB_URL_TITLE";

    /**
     * 追加到WebView默认UserAgent之后的标识，其后再拼接应用信息
     */
    public static final String USER_AGENT_SUFFIX = "/MELMEDOR/ANDROID/";

    /**
     * Handlers keyed by their getName value; findHandler reads them back by that key, so a
     * handler's name must match the key it is looked up under.
     */
    private Map<String, UrlHandler> urlHandlers = new HashMap<>();

    @Override
    protected int initBaseViews() {
        return R.layout.activity_common_web;
    }

    /**
     * 对公共页WebView跳转进行简化处理
     * @param context 上下文
     * @param url url
     * @param title 标题
     */
    public static void start(Context context, String url, String title) {
        // A null or empty URL launches nothing. NEW_TASK lets a non-activity context start the
        // page, and CLEAR_TOP closes any activities stacked above an existing instance.
        if (!TextUtils.isEmpty(url)) {
            Intent intent = new Intent(context, CommonWebActivity.class);
            intent.putExtra(EXTRA_URL_TAG, url);
            intent.putExtra(EXTRA_URL_TITLE, title);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }

    @Override
    protected void initView() {
        // The title starts blank and is replaced in initData only when the intent carries a
        // non-empty title.
        titleBar.setTitle("");
        titleBar.setBackClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closeActivity();
            }
        });
    }


    @Override
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    public void initData() {
        super.initData();

        registerUrlHandlers();

        String urlTitle = getIntent().getStringExtra(EXTRA_URL_TITLE);
        if(!TextUtils.isEmpty(urlTitle)){
            titleBar.setTitle(urlTitle);
        }


        commonWeb.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // The bar is shown on every progress event and hidden when progress reaches 100,
                // so it reappears for each new navigation.
                webProgress.setVisibility(View.VISIBLE);
                webProgress.setProgress(newProgress);
                if (newProgress == 100) {
                    webProgress.setVisibility(View.GONE);
                }
                super.onProgressChanged(view, newProgress);
            }
        });
        commonWeb.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                Uri uri = Uri.parse(url);
                UrlHandler urlHandler = findHandler(uri);
                // Returning true always stops the WebView from navigating on its own. A URL no
                // handler takes is reloaded through loadUrl only for the four listed scheme
                // spellings, so a link starting with Http: or with a custom scheme is dropped.
                if (urlHandler == null || !urlHandler.handleUri(uri)) {
                    if (url.startsWith("http:") || url.startsWith("https:") || url.startsWith("HTTP:")
                        || url.startsWith("HTTPS:")) {
                        loadUrl(url);
                    }
                }
                return true;
            }


            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler,
                SslError error) {
                // 证书校验失败时不继续加载
                handler.cancel();
            }

        });
        WebSettings settings = commonWeb.getSettings();
        settings.setJavaScriptEnabled(true);

        settings.setDomStorageEnabled(true);
        settings.setAppCacheMaxSize(1024 * 1024 * 8);// 设置缓冲大小，设置为8M
        String appCachePath = getApplicationContext().getCacheDir().getAbsolutePath();
        settings.setAppCachePath(appCachePath); // 设置缓存路径
        settings.setAllowFileAccess(true); // 允许访问文件
        settings.setAppCacheEnabled(true); // 开启缓存功能

        // For a version name of 2.1 the agent becomes the WebView's default string followed by
        // /MELMEDOR/ANDROID/2.1.
        String oldUA = commonWeb.getSettings().getUserAgentString();
        commonWeb.getSettings().setUserAgentString(
                oldUA + CommonWebActivity.USER_AGENT_SUFFIX + AppFileHelper.getVersionName(this));
        commonWeb.getSettings().setSavePassword(false);
    }

    private void registerUrlHandlers() {
        urlHandlers.clear();

        LoginHandler loginHandler = new LoginHandler(this);
        urlHandlers.put(loginHandler.getName(), loginHandler);
    }

    private UrlHandler findHandler(Uri uri) {
        // Only URIs whose text contains app/login/ match, and they map to the handler stored under
        // login. Every other URI gets null, which sends shouldOverrideUrlLoading to its
        // direct-load fallback.
        if (uri.toString().contains("app/login/")) {
            String action = "login";
            if (!TextUtils.isEmpty(action) && urlHandlers != null && urlHandlers.containsKey(action)) {
                return urlHandlers.get(action);
            }
        }

        return null;
    }

    /**
     * 加载url
     */
    public void loadUrl(String url) {
        // Does nothing when the WebView is not bound; otherwise the URL goes through encodeUrl
        // before loading.
        if(commonWeb != null){
            String usedUrl = encodeUrl(url);
            commonWeb.loadUrl(usedUrl);
        }
    }

    /**
     * 编码url
     */
    public String encodeUrl(String url){
        if (url.contains("%26")) {
            url.replace("&", "%26");
        } else if (url.contains("%2B")) {
            url.replace("+", "%2B");
        } else if (url.contains("%20")) {
            url.replace(" ", "%20");
        } else if (url.contains("%2F")) {
            url.replace("/", "%2F");
        } else if (url.contains("%3F")) {
            url.replace("?", "%3F");
        } else if (url.contains("%25")) {
            url.replace("%", "%25");
        } else if (url.contains("%23")) {
            url.replace("#", "%23");
        } else if (url.contains("%3D")) {
            url.replace("=", "%3D");
        }
        return url;
    }

    /**
     * 关闭activity
     */
    private void closeActivity(){
        finish();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back always finishes the page instead of stepping back through the WebView's history.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            closeActivity();
            return true;
        }else {
            return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, so coming back to this page reloads the start URL with the current
        // token.
        loadUrl(buildTokenUrl(getIntent().getStringExtra(EXTRA_URL_TAG)));
    }

    /**
     * 支持免登跳转之redirect_url及token_user处理
     * @param redirectUrl redirect_url
     */
    private String buildTokenUrl(String redirectUrl) {
        // For redirect R and token T, the result is the API base URL, then
        // /token_for_web?redirect_url=, then R&token_user=T URL-encoded as UTF-8, then
        // &token_user=T&is_blog=1. With no token, or if encoding throws, url stays empty and R is
        // returned as is. An empty R gives an empty string.
        final String token = UserSession.getInstance().getUserToken();
        String url = "";

            if (TextUtils.isEmpty(redirectUrl)) {
                url = "";
            } else {
                if (!TextUtils.isEmpty(token)) {
                    try {
                        String encodedRedirectUrl = URLEncoder.encode(redirectUrl + "&token_user=" + token, "UTF-8");
                        url = ApiClient.getBaseUrl() + "/token_for_web?redirect_url=" + encodedRedirectUrl + "&token_user="
                                + token + "&is_blog=1";
                    } catch (UnsupportedEncodingException e) {
                    }
                }

                if (TextUtils.isEmpty(url)) {
                    url = redirectUrl;
                }
            }

        return url;
    }

    @Override
    public void onDestroy() {

        // Every cookie in the app's shared WebView cookie store is removed, not only this page's,
        // before the WebView is destroyed.
        CommonWebActivity.clearCookies(this);
        if (commonWeb != null) {
            commonWeb.destroy();
        }

        super.onDestroy();
    }

    /**
     * 清除cookies
     */
    private static void clearCookies(Context context) {
        CookieSyncManager.createInstance(context);
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.removeAllCookie();
    }
}
