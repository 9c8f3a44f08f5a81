/*
 * Keeps the API token and the logged-in user's data in one private preferences file. The user is
 * stored as a JSON string, and getUserInfo turns it back into a UserInfo. Every method except
 * getUserInfo opens the file through the application context, so none of them needs a caller's
 * context.
 */
package app.account;

import android.content.Context;
import android.content.SharedPreferences;

import com.galbefen.android.AppApplication;
import com.galbefen.android.bean.UserInfo;

import app.util.JsonUtils;
import app.util.StringUtils;

/**
 * The logged-in user and the API token, kept in the app's preferences.
 */
public class TokenStore {
    public static final String PREFS_NAME = "user_token";
    public static final String TOKEN_KEY = "token";
    public static final String USER_KEY = "user_info";

    public SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public String getToken() {
        return prefs(AppApplication.appContext).getString(TOKEN_KEY, "");
    }

    public void setToken(String token) {
        prefs(AppApplication.appContext).edit().putString(TOKEN_KEY, token).apply();
    }

    public long getUid() {
        UserInfo info = getUserInfo(AppApplication.appContext);
        // With no stored user the uid is 0.
        return info != null ? info.getId() : 0;
    }

    public void saveUserInfo(UserInfo info) {
        prefs(AppApplication.appContext).edit().putString(USER_KEY, JsonUtils.toJson(info)).apply();
    }

    public UserInfo getUserInfo(Context context) {
        String json = prefs(context != null ? context : AppApplication.appContext).getString(USER_KEY, "");
        // An empty or blank stored value gives null, and no parse is attempted.
        return StringUtils.hasText(json) ? JsonUtils.fromJsonSerializable(json, UserInfo.class) : null;
    }

    public void clear() {
        // Clears the whole file, so the token and the user are removed together.
        prefs(AppApplication.appContext).edit().clear().apply();
    }
}
