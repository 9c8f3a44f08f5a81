package com.kepler.sdk;

import java.util.HashMap;
import java.util.Map;

/**
 * 网络请求
 */
public class c0_2 {

    public String d;

    public HashMap<String, String> e;

    public String b = "get";

    public String a;
    public byte[] c;

    public c0_2(String url, Map<String, String> param, String method) {
        this.b = method;
        if (p0_2.a(param)) {
            this.a = url;
        } else {
            String params = r0_2.a(param);
            if (p0_2.b(params)) {
                return;
            }
            // post 请求把参数放进主体，其他方式拼接到 url 上
            if ("post".equalsIgnoreCase(method)) {
                this.a = url;
                c = params.getBytes();
            } else {
                this.a = url + "?" + params;
            }
        }
    }

    /**
     * 获得http头
     *
     * @return http头
     */
    public HashMap<String, String> b() {
        return e;
    }

    /**
     * 获得http方法
     *
     * @return http方法
     */
    public String c() {
        return b;
    }

    /**
     * 获得http请求url
     *
     * @return http请求url
     */
    public String d() {
        return a;
    }

    /**
     * 获得post请求主体内容
     */
    public byte[] e() {
        return c;
    }

    public void a(int flag) {

    }

    public String a() {
        return d;
    }

    public void a(String message) {
        this.d = message;
    }
}
