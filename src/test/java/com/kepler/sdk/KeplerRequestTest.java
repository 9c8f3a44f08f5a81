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
        String query = "q=a%20b%26c&%E5%90%8D=%E5%80%BC";
        c0_2 get = new c0_2(URL, params, "get");
        assertEquals(URL + "?" + query, get.d());
        assertNull(get.e());
        c0_2 post = new c0_2(URL, params, "POST");
        assertEquals(URL, post.d());
        assertEquals(query, new String(post.e()));
        assertEquals(URL, new c0_2(URL, new LinkedHashMap<>(), "get").d());
    }

    @Test
    public void responseAnswersItsBodyCodeAndHeaderValues() {
        Map<String, List<String>> headers = new LinkedHashMap<>();
        headers.put("Set-Cookie", Arrays.asList("a=1", "b=2"));
        d0_2 response = new d0_2("{}", headers, 200);
        assertEquals("{}", response.a());
        assertEquals(200, response.b());
        assertEquals(Arrays.asList("a=1", "b=2"), response.a("Set-Cookie"));
        assertNull(new d0_2("", null, 500).a("Set-Cookie"));
    }
}
