/*
 * A contract for building a parameter map from a URL, p and itemId.
 */
package app.params;

import java.util.HashMap;

public interface UrlParamParser {
    HashMap<String, String> parseParams(String url, String p, String itemId);
}
