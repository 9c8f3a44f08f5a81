package com.kepler.sdk;

import java.util.List;
import java.util.Map;

public class d0_2 {

    public int b = -1010;
    public String c;
    public Map<String, List<String>> a;

    public d0_2(String body, Map<String, List<String>> headers, int code){
        this.c = body;
        this.a = headers;
        this.b = code;
    }
    public String a() {
        return c;
    }

    public int b() {
        return b;
    }

    public List<String> a(String name) {
        if (a != null) {
            return a.get(name);
        }
        return null;
    }
}
