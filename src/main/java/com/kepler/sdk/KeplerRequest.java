/*
 * Holds the parts of an HTTP request built from a URL, a parameter map and a method name. The
 * constructor encodes the parameters with QueryEncoder. For POST, matched without regard to case,
 * they go into the body; for any other method they go after a "?" in the URL. With no parameters
 * the URL is kept as given.
 */
package com.kepler.sdk;

import java.util.HashMap;
import java.util.Map;

/**
 * 网络请求
 */
public class KeplerRequest {

    public String message;

    public HashMap<String, String> headers;

    public String method = "get";

    public String url;
    public byte[] body;

    public KeplerRequest(String url, Map<String, String> param, String method) {
        this.method = method;
        if (ParamChecks.isEmpty(param)) {
            this.url = url;
        } else {
            String params = QueryEncoder.encode(param);
            if (ParamChecks.isEmpty(params)) {
                return;
            }
            // post 请求把参数放进主体，其他方式拼接到 url 上
            if ("post".equalsIgnoreCase(method)) {
                this.url = url;
                // The body holds the encoded query string as bytes, the same text that any other
                // method would put after "?" in the URL.
                body = params.getBytes();
            } else {
                // For example, "get" with {q: "a b"} appends "?q=a%20b" to the URL.
                this.url = url + "?" + params;
            }
        }
    }

    /**
     * 获得http头
     *
     * @return http头
     */
    public HashMap<String, String> getHeaders() {
        return headers;
    }

    /**
     * 获得http方法
     *
     * @return http方法
     */
    public String getMethod() {
        return method;
    }

    /**
     * 获得http请求url
     *
     * @return http请求url
     */
    public String getUrl() {
        return url;
    }

    /**
     * 获得post请求主体内容
     */
    public byte[] getBody() {
        return body;
    }

    public void setFlag(int flag) {

    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
