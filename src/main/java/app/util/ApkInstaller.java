/*
 * Lazily creates one shared instance and opens the system installer for an APK file through a
 * content URI.
 */
package app.util;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import androidx.core.content.FileProvider;

import java.io.File;

/**
 * Hands a downloaded APK to the system package installer.
 */
public class ApkInstaller {
    public static final String APK_MIME_TYPE = "application/vnd.android.package-archive";
    public static ApkInstaller instance;

    public static ApkInstaller getInstance() {
        if (instance == null) {
            instance = new ApkInstaller();
        }
        return instance;
    }

    public void install(Activity activity, String path) {
        // The authority is the package name plus ".fileprovider". It has to match the provider
        // declared in the manifest, and the file has to lie under one of its configured paths;
        // otherwise getUriForFile throws IllegalArgumentException.
        Uri uri = FileProvider.getUriForFile(activity, activity.getPackageName() + ".fileprovider", new File(path));
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(uri, APK_MIME_TYPE);
        // The read grant lets the installer open the content URI; NEW_TASK starts the installer in
        // its own task.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_ACTIVITY_NEW_TASK);
        activity.startActivity(intent);
    }
}
