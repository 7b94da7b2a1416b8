/*
 * Describes one HTTP request, performs it with HttpURLConnection and turns the reply into a
 * ResponseWrapper. The Builder collects the method, URL parts, parameters, headers, body, response
 * type and tag, and build() both creates the request and hands it to RequestManager.addRequest. On
 * a pool thread, execute writes the encoded form or the gzipped body, reads the reply as UTF-8
 * text, and parse fills code, msg and data from its JSON. The volatile canceled flag is the only
 * state that changes after construction, and it is read across threads.
 */
package com.melmedor.datarequest.neworkWrapper;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.util.ParameterizedTypeImpl;
import com.melmedor.datarequest.manager.RequestManager;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Type;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.List;
import java.util.Map;
import java.util.zip.GZIPOutputStream;

/**
 * 一次数据请求：由 Builder 创建，build() 时交给 RequestManager 在后台发送
 * 请求地址为 {baseUrl}/{path}；返回数据格式 {code, msg, data}
 */
public class DataRequestWrapper {

    /**
     * GET 参数放在 url 中；POST 以表单提交；Gzip 以 POST 提交 gzip 压缩后的 body
     */
    public enum DataRequestMethod {
        /**
         * Gzip sends only the setBody bytes, compressed, as a POST; params serve only GET and
         * postParams serve only POST.
         */
        GET, POST, Gzip
    }

    /**
     * 15 000 ms, used for both connecting and reading; running past either ends in the
     * SocketTimeoutException branch.
     */
    private static final int TIMEOUT = 15 * 1000;

    private final DataRequestMethod method;
    private final String url;
    private final Map<String, String> params;
    private final Map<String, Object> postParams;
    private final Map<String, String> headers;
    private final byte[] body;
    private final Type responseType;
    private final String tag;
    private final boolean shouldCache;
    private final ResponseCallback callback;
    /**
     * volatile because cancel and the isCanceled checks run on different threads.
     */
    private volatile boolean canceled = false;

    private DataRequestWrapper(Builder builder) {
        method = builder.method;
        // The URL is fixed at construction, and the slash is always added: baseUrl "B" and path
        // "p" give "B/p".
        url = builder.baseUrl + "/" + builder.path;
        params = builder.params;
        postParams = builder.postParams;
        headers = builder.headers;
        body = builder.body;
        responseType = builder.responseType;
        tag = builder.tag;
        shouldCache = builder.shouldCache;
        callback = builder.callback;
    }

    public String getTag() {
        return tag;
    }

    public ResponseCallback getCallback() {
        return callback;
    }

    public boolean isCanceled() {
        return canceled;
    }

    /**
     * 取消后不再回调
     */
    public void cancel() {
        canceled = true;
    }

    /**
     * 发送请求并解析返回数据（在后台线程调用）；网络或解析出错时 code 为 NetworkCodes 中的错误码
     */
    public ResponseWrapper execute() {
        ResponseWrapper response = new ResponseWrapper();
        response.setTag(tag);
        HttpURLConnection connection = null;
        try {
            String requestUrl = url;
            // For GET with {a=1, b=x y}, iterated in that order, the URL gains "?a=1&b=x+y"; an
            // empty map leaves it unchanged.
            if (method == DataRequestMethod.GET && !params.isEmpty()) {
                requestUrl = url + "?" + encodeParams(params);
            }
            connection = (HttpURLConnection) new URL(requestUrl).openConnection();
            connection.setConnectTimeout(TIMEOUT);
            connection.setReadTimeout(TIMEOUT);
            connection.setUseCaches(shouldCache);
            // Custom headers are set first, so for POST and Gzip a Content-Type or
            // Content-Encoding given here is replaced by the value set below.
            if (headers != null) {
                for (Map.Entry<String, String> header : headers.entrySet()) {
                    connection.setRequestProperty(header.getKey(), header.getValue());
                }
            }
            if (method == DataRequestMethod.GET) {
                connection.setRequestMethod("GET");
            } else {
                byte[] content;
                if (method == DataRequestMethod.POST) {
                    connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
                    content = encodeParams(postParams).getBytes("UTF-8");
                } else {
                    connection.setRequestProperty("Content-Encoding", "gzip");
                    content = gzip(body);
                }
                connection.setRequestMethod("POST");
                // setDoOutput must come before getOutputStream, and closing the stream sends the
                // whole body before getResponseCode is read.
                connection.setDoOutput(true);
                OutputStream out = connection.getOutputStream();
                out.write(content);
                out.close();
            }
            int statusCode = connection.getResponseCode();
            response.setStatusCode(statusCode);
            // From status 400 upward the body comes from getErrorStream, which can be null;
            // readText turns a null stream into empty text.
            parse(readText(statusCode >= 400 ? connection.getErrorStream() : connection.getInputStream()), response);
        } catch (SocketTimeoutException e) {
            // Timeouts get their own code. Any other exception, including malformed JSON thrown
            // inside parse, becomes CODE_ERROR, and msg is EXCEPTION_FLAG either way.
            response.setCode(NetworkCodes.CODE_TIMEOUT);
            response.setMsg(NetworkCodes.EXCEPTION_FLAG);
        } catch (Exception e) {
            response.setCode(NetworkCodes.CODE_ERROR);
            response.setMsg(NetworkCodes.EXCEPTION_FLAG);
        } finally {
            if (connection != null) {
                // Runs on every path, after success or failure.
                connection.disconnect();
            }
        }
        return response;
    }

    /**
     * 解析 {code, msg, data}；data 为数组时解析为 responseType 的 List
     */
    private void parse(String text, ResponseWrapper response) {
        // When parsing gives no object, as for an empty reply, the response gets CODE_ERROR and
        // NO_MSG_FLAG and no data.
        JSONObject json = JSON.parseObject(text);
        if (json == null) { // 服务器没有返回内容
            response.setCode(NetworkCodes.CODE_ERROR);
            response.setMsg(NetworkCodes.NO_MSG_FLAG);
            return;
        }
        Integer code = json.getInteger("code");
        // A missing code leaves whatever code the response already holds; the HTTP status is kept
        // apart in statusCode.
        if (code != null) {
            response.setCode(code);
        }
        response.setMsg(json.getString("msg"));
        Object data = json.get("data");
        if (responseType != null && data != null) {
            // With responseType T, array data is read as List<T> and anything else as T; without a
            // responseType, data is left unset.
            Type dataType = data instanceof JSONArray
                    ? new ParameterizedTypeImpl(new Type[]{responseType}, null, List.class) : responseType;
            response.setData(json.getObject("data", dataType));
        }
    }

    /**
     * Joins key=value pairs with '&' and URL-encodes both sides as UTF-8. Values pass through
     * String.valueOf, so 5 is sent as "5" and null as "null"; an empty map gives "".
     */
    private static String encodeParams(Map<String, ?> map) throws IOException {
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, ?> entry : map.entrySet()) {
            if (sb.length() > 0) {
                sb.append('&');
            }
            sb.append(URLEncoder.encode(entry.getKey(), "UTF-8")).append('=')
                    .append(URLEncoder.encode(String.valueOf(entry.getValue()), "UTF-8"));
        }
        return sb.toString();
    }

    private static byte[] gzip(byte[] data) throws IOException {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        GZIPOutputStream gos = new GZIPOutputStream(bos);
        gos.write(data);
        // close writes the gzip trailer, so the bytes are taken only after it.
        gos.close();
        return bos.toByteArray();
    }

    /**
     * Reads the whole stream in 4 KB chunks, closes it and decodes it as UTF-8; a null stream
     * gives "".
     */
    private static String readText(InputStream in) throws IOException {
        if (in == null) {
            return "";
        }
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int len;
        while ((len = in.read(buffer)) != -1) {
            bos.write(buffer, 0, len);
        }
        in.close();
        return bos.toString("UTF-8");
    }

    @Override
    public String toString() {
        return method + " " + url + " tag=" + tag;
    }

    /**
     * Only method, baseUrl and callback are set through the constructor. The setters return the
     * builder for chaining and keep the given maps and array by reference.
     */
    public static class Builder {
        private final DataRequestMethod method;
        private final String baseUrl;
        private final ResponseCallback callback;
        private String path;
        private Map<String, String> params;
        private Map<String, Object> postParams;
        private Map<String, String> headers;
        private byte[] body;
        private Type responseType;
        private String tag;
        private boolean shouldCache = false;

        public Builder(DataRequestMethod method, String baseUrl, ResponseCallback callback) {
            this.method = method;
            this.baseUrl = baseUrl;
            this.callback = callback;
        }

        public Builder setPath(String path) {
            this.path = path;
            return this;
        }

        public Builder setParams(Map<String, String> params) {
            this.params = params;
            return this;
        }

        public Builder setPostParams(Map<String, Object> postParams) {
            this.postParams = postParams;
            return this;
        }

        public Builder setHeaders(Map<String, String> headers) {
            this.headers = headers;
            return this;
        }

        public Builder setBody(byte[] body) {
            this.body = body;
            return this;
        }

        /**
         * data 的类型；data 为数组时是数组元素的类型
         */
        public Builder setResponseType(Type responseType) {
            this.responseType = responseType;
            return this;
        }

        public Builder setTag(String tag) {
            this.tag = tag;
            return this;
        }

        public Builder setShouldCache(boolean shouldCache) {
            this.shouldCache = shouldCache;
            return this;
        }

        /**
         * 创建请求并交给 RequestManager 发送
         */
        public DataRequestWrapper build() {
            // Every call makes and sends a new request, so calling build twice sends the request
            // twice.
            DataRequestWrapper request = new DataRequestWrapper(this);
            RequestManager.addRequest(request);
            return request;
        }
    }
}
