/*
 * Turns a base URL, relative path, parameters, callback and response type into a
 * DataRequestWrapper through its Builder. The GET and POST builders each create a fresh nonce and
 * attach it together with an access token that ApiSigner computes from it. They also add the
 * session's user token when there is one. The Gzip builder instead sends raw bytes with the token
 * in a cookie, and buildPostRequestWithHeaders sends only the headers the caller supplies.
 */
package com.melmedor.study.net;

import android.net.Uri;
import android.text.TextUtils;

import com.melmedor.datarequest.neworkWrapper.DataRequestWrapper;
import com.melmedor.datarequest.neworkWrapper.ResponseCallback;
import com.melmedor.datarequest.neworkWrapper.ResponseWrapper;
import com.melmedor.study.manager.UserSession;

import java.lang.reflect.Type;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class ApiRequests {

    public static final String AUTH_TOKEN_PREFIX = "auth_token=";
    public static final String COOKIE_HEADER_NAME = "cookie";
    /**
     * Same value as ApiErrorCodes.PARTIAL_SUCCESS_CODE, declared separately here.
     */
    public static final int SPECIAL_SUCCESS_CODE = 50000;// 特殊的成功响应代码

    /**
     * Each key and value is percent-encoded with Uri.encode, and pairs are joined with '&', with
     * the trailing '&' after the last pair removed. Example: {q: "a b"} gives q=a%20b, and an
     * empty map gives an empty string. Pair order follows HashMap iteration, not insertion order.
     */
    public static String buildQueryString(Map<String, String> params) {
        StringBuffer queryString = new StringBuffer();
        Set<String> keys = params.keySet();
        for (String key : keys) {
            String value = params.get(key);
            queryString.append(Uri.encode(key)).append("=").append(Uri.encode(value));
            queryString.append("&");
        }
        int len = queryString.length();
        if (len > 0) {
            queryString.deleteCharAt(len - 1);
        }

        return queryString.toString();
    }

    public static DataRequestWrapper buildGetRequest(String baseUrl, String path, Map<String, String> params,
                                                     ResponseCallback callback, Type clazz, String tag) {
        // Plain GETs are always built with caching on; buildGetRequestWithOptions lets a caller
        // turn it off.
        return buildGetRequestWithOptions(baseUrl, path, params, true, callback, clazz, tag);
    }

    public static DataRequestWrapper buildGetRequestWithOptions(String baseUrl, String path,
                                                                Map<String, String> params, boolean shouldCache,
                                                                ResponseCallback callback, Type clazz, String tag) {

        DataRequestWrapper.Builder builder = new DataRequestWrapper.Builder(DataRequestWrapper.DataRequestMethod.GET, baseUrl, callback)
                .setPath(path)
                .setParams(params)
                .setResponseType(clazz)
                .setTag(tag)
                .setShouldCache(shouldCache);

        Map<String, String> headers = new HashMap<>();
        // One nonce per request feeds both the access-token computation and the x-app-nonce
        // header, so within a request the two headers always belong together.
        String nonce = ApiSigner.createNonce();
        headers.put("accept", "application/vnd.learnhub.v1.0+json");
        headers.put("x-app-access-token", ApiSigner.createAccessToken(nonce));
        headers.put("x-app-nonce", nonce);

        // Read from UserSession at build time; a null or empty token leaves the header out rather
        // than sending a blank value.
        String token = UserSession.getInstance().getUserToken();
        if (!TextUtils.isEmpty(token)) {
            headers.put("x-app-user-token", token);
        }

        builder.setHeaders(headers);

        return builder.build();
    }

    public static DataRequestWrapper buildPostRequest(String baseUrl, String path, Map<String, Object> params,
                                                      ResponseCallback callback, Type clazz, String tag) {

        // POST requests are built with caching off.
        DataRequestWrapper.Builder builder = new DataRequestWrapper.Builder(DataRequestWrapper.DataRequestMethod.POST, baseUrl, callback)
                .setPath(path)
                .setPostParams(params)
                .setResponseType(clazz)
                .setTag(tag)
                .setShouldCache(false);

        // Same header set as the GET builder: a fresh nonce, its access token, and the user token
        // only when present.
        Map<String, String> headers = new HashMap<>();
        String nonce = ApiSigner.createNonce();
        headers.put("accept", "application/vnd.learnhub.v1.0+json");
        headers.put("x-app-access-token", ApiSigner.createAccessToken(nonce));
        headers.put("x-app-nonce", nonce);

        String token = UserSession.getInstance().getUserToken();
        if (!TextUtils.isEmpty(token)) {
            headers.put("x-app-user-token", token);
        }

        builder.setHeaders(headers);

        return builder.build();
    }

    /**
     * Only the caller's headers are sent, with no nonce, access token or user token added, so the
     * caller must supply any that the endpoint needs.
     */
    public static DataRequestWrapper buildPostRequestWithHeaders(String baseUrl, String path, Map<String, Object> params,
                                                                 Map<String, String> headers,
                                                                 ResponseCallback callback, Type clazz, String tag) {

        DataRequestWrapper.Builder builder = new DataRequestWrapper.Builder(DataRequestWrapper.DataRequestMethod.POST, baseUrl, callback)
                .setPath(path)
                .setPostParams(params)
                .setHeaders(headers)
                .setResponseType(clazz)
                .setTag(tag)
                .setShouldCache(false);

        return builder.build();
    }

    public static DataRequestWrapper buildGzipRequest(String baseUrl, String path, byte[] body,
                                                      ResponseCallback callback, Type clazz, String tag) {

        // The token is read from UserSession at build time and sent as the cookie auth_token=
        // followed by the token, and setShouldCache is not called here.
        DataRequestWrapper.Builder builder = new DataRequestWrapper.Builder(DataRequestWrapper.DataRequestMethod.Gzip, baseUrl, callback)
                .setPath(path)
                .setBody(body)
                .setHeaders(Collections.singletonMap(COOKIE_HEADER_NAME, AUTH_TOKEN_PREFIX + UserSession.getInstance().getUserToken()))
                .setResponseType(clazz)
                .setTag(tag);

        return builder.build();
    }

    /**
     * Treats both 20000 and 50000 as success and a null wrapper as failure, whereas
     * ApiClient.handleResponseCode accepts only 20000.
     */
    public static boolean isSuccessfulResponse(ResponseWrapper responseWrapper) {
        return responseWrapper != null
                && (responseWrapper.getCode() == ApiErrorCodes.SUCCESS_CODE
                || responseWrapper.getCode() == SPECIAL_SUCCESS_CODE);
    }
}
