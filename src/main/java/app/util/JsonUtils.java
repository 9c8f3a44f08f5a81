/*
 * Wraps one shared Gson with default settings for converting objects to and from JSON.
 * fromJsonParcelable turns any parse failure into null, while fromJsonSerializable lets Gson's
 * exceptions reach the caller.
 */
package app.util;

import android.os.Parcelable;

import java.io.Serializable;
import java.lang.reflect.Type;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

public class JsonUtils {
    public static Gson gson = new GsonBuilder().create();

    public static <T extends Serializable> T fromJsonSerializable(String json, Class<T> classOfT) {
        return gson.fromJson(json, classOfT);
    }

    public static <T extends Parcelable> T fromJsonParcelable(String json, Type typeOfT) {
        try {
            return gson.fromJson(json, typeOfT);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public static String toJson(Object src) {
        return gson.toJson(src);
    }
}
