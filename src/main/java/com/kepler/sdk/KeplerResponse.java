/*
 * Holds a response's body, status code and header map exactly as given to the constructor.
 * getHeader returns the list stored under a name, or null when the map or the name is absent.
 */
package com.kepler.sdk;

import java.util.List;
import java.util.Map;

public class KeplerResponse {

    public int code = -1010;
    public String body;
    public Map<String, List<String>> headers;

    public KeplerResponse(String body, Map<String, List<String>> headers, int code){
        this.body = body;
        this.headers = headers;
        this.code = code;
    }
    public String getBody() {
        return body;
    }

    public int getCode() {
        return code;
    }

    public List<String> getHeader(String name) {
        if (headers != null) {
            return headers.get(name);
        }
        return null;
    }
}
