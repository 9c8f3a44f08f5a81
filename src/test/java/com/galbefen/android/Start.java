/*
 * Grants calendar permissions, starts the main activity, then runs the script one line at a time
 * as channel calls. After each call it idles, then prints the reply, each message sent to Dart,
 * each activity intent started, and only the toasts added since the previous line. Without
 * -Dcalls, the script is a built-in pair of calls.
 */
package com.galbefen.android;

import android.Manifest;
import android.content.Intent;
import android.widget.Toast;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Arrays;
import java.util.List;

import io.flutter.plugin.common.MethodCall;

import static org.robolectric.Shadows.shadowOf;

/**
 * The program's start: AppApplication and MainActivity start under Robolectric, then each line of
 * the file named by -Dcalls ("method {json arguments}") is sent on the channel as Dart would, and
 * what came back is printed. Run: mvn -q test -Dtest=Start -Dcalls=FILE
 */
@RunWith(RobolectricTestRunner.class)
public class Start extends AppHarness {

    @Test
    public void start() throws Exception {
        String file = System.getProperty("calls", "");
        List<String> lines = file.isEmpty()
                ? Arrays.asList("initEnvironment {\"debug\":false}", "initSDK")
                : Files.readAllLines(Paths.get(file));
        // Granted before startMain, so the activity starts with both calendar permissions already
        // held.
        shadowOf(app()).grantPermissions(Manifest.permission.READ_CALENDAR, Manifest.permission.WRITE_CALENDAR);
        startMain(null);
        int toastsSeen = 0;
        for (String line : lines) {
            // The # test runs on the untrimmed line, so only a # in the first column marks a
            // comment line.
            if (line.trim().isEmpty() || line.startsWith("#")) {
                continue;
            }
            // Splits into at most two parts: initEnvironment {"debug":false} gives the name and
            // the JSON text, while a bare initSDK gives one part, so parse gets an empty string.
            String[] parts = line.trim().split("\\s+", 2);
            System.out.println("> " + line.trim());
            Object reply = call(parts[0], parse(parts.length > 1 ? parts[1] : ""));
            idle(2000);
            System.out.println("  reply: " + reply);
            for (MethodCall sent : sentToDart()) {
                System.out.println("  to Dart: " + sent);
            }
            for (Intent started = nextStarted(); started != null; started = nextStarted()) {
                System.out.println("  started: " + started.toUri(0));
            }
            List<Toast> toasts = toasts();
            // toastsSeen lives outside the loop over lines, so each toast is printed once; e.g.
            // with 1 toast printed earlier and 3 now, only toasts 1 and 2 are printed.
            for (; toastsSeen < toasts.size(); toastsSeen++) {
                System.out.println("  toast: " + AppHarness.text(toasts.get(toastsSeen)));
            }
        }
    }
}
