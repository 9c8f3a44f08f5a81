/*
 * Checks that KeplerRequest puts form-encoded parameters in the URL query for a GET and in the
 * body for a POST, whatever the case of the method name, and that KeplerResponse gives back its
 * body, status code and header values.
 */
package com.kepler.sdk;

import com.galbefen.android.AppHarness;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

@RunWith(RobolectricTestRunner.class)
public class KeplerRequestTest extends AppHarness {
    static final String URL = "https://api.example.com/s";

    @Test
    public void getCarriesEncodedParametersInItsUrlAndPostInItsBody() {
        Map<String, String> params = new LinkedHashMap<>();
        params.put("q", "a b&c");
        params.put("名", "值");
        // Expected encoding: a space is %20, not +, and & is %26, while non-ASCII text is
        // percent-escaped UTF-8; the LinkedHashMap keeps q ahead of the second pair.
        String query = "q=a%20b%26c&%E5%90%8D=%E5%80%BC";
        KeplerRequest get = new KeplerRequest(URL, params, "get");
        assertEquals(URL + "?" + query, get.getUrl());
        assertNull(get.getBody());
        KeplerRequest post = new KeplerRequest(URL, params, "POST");
        assertEquals(URL, post.getUrl());
        assertEquals(query, new String(post.getBody()));
        // With no parameters, a GET gives the bare URL, with no trailing ?.
        assertEquals(URL, new KeplerRequest(URL, new LinkedHashMap<>(), "get").getUrl());
    }

    @Test
    public void responseAnswersItsBodyCodeAndHeaderValues() {
        Map<String, List<String>> headers = new LinkedHashMap<>();
        headers.put("Set-Cookie", Arrays.asList("a=1", "b=2"));
        KeplerResponse response = new KeplerResponse("{}", headers, 200);
        assertEquals("{}", response.getBody());
        assertEquals(200, response.getCode());
        assertEquals(Arrays.asList("a=1", "b=2"), response.getHeader("Set-Cookie"));
        // With a null header map, getHeader gives null rather than failing.
        assertNull(new KeplerResponse("", null, 500).getHeader("Set-Cookie"));
    }
}
