package app.util;

import android.os.Parcelable;

import java.io.Serializable;
import java.lang.reflect.Type;

import v5.e_2;
import v5.f_2;

public class JsonUtils {
    /**
     * One shared instance is used by every method below.
     */
    public static e_2 gson = new f_2().e();

    /**
     * Parse errors propagate to the caller here, unlike fromJsonParcelable, which prints them and
     * returns null.
     */
    public static <T extends Serializable> T fromJsonSerializable(String json, Class<T> classOfT) {
        return gson.o(json, classOfT);
    }

    public static <T extends Parcelable> T fromJsonParcelable(String json, Type typeOfT) {
        try {
            return gson.p(json, typeOfT);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public static String toJson(Object src) {
        return gson.C(src);
    }
}
