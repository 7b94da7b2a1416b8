/*
 * Supplies H5 page addresses: a fixed about-page URL, and video intro URLs built on the API base
 * URL.
 */
package com.melmedor.study.module.h5;

import com.melmedor.study.net.ApiClient;

/**
 * H5页面地址
 */

public class WebUrls {

    /** 关于页面的URL */
    private static String ABOUT_URL = "https://www.study-app.example/app/about";


    /**
     * 获取关于页面的URL
     *
     * @return 关于页面的URL
     */
    public static String getAboutUrl() {
        return ABOUT_URL;
    }


    /**
     * 获取视频简介的URL
     *
     * @param introId 视频id
     * @return 视频简介的URL
     */
    public static String getIntroUrl(String introId) {
        // For introId 42 this returns the base URL plus /class_detail/introduce/webview/42; a null
        // id ends the URL with the text null.
        return INTRO_URL_PREFIX + introId;
    }

    /** 视频简介的URL前缀 */
    private static String INTRO_URL_PREFIX = ApiClient.getBaseUrl() + "/class_detail/introduce/webview/";
}
