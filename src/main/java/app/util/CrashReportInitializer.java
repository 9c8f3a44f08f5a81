/*
 * Starts Bugly crash reporting, choosing the app id by the application's debug flag and allowing
 * only the process named after the package to upload reports.
 */
package app.util;

import android.content.Context;

import com.galbefen.android.AppApplication;
import com.tencent.bugly.crashreport.CrashReport;

public class CrashReportInitializer {

    public static void initCrashReport(Context context) {
        if (context != null) {
            final String packageName = context.getPackageName();
            // A process whose name equals the package name is allowed to upload; when the name
            // can't be read, uploading is allowed too.
            final String processName = AppUtils.readProcessCmdline(android.os.Process.myPid());
            CrashReport.UserStrategy strategy = new CrashReport.UserStrategy(context);
            //设置上报进程
            strategy.setUploadProcess(processName == null || processName.equals(packageName));
            // 初始化Bugly
            Context applicationContext = context.getApplicationContext();
            // The same flag picks the debug or release app id and switches on the library's debug
            // mode.
            boolean isDebug = AppApplication.sDebugEnabled;
            String appId = isDebug ? "YOUR_BUGLY_APP_ID_DEBUG" : "YOUR_BUGLY_APP_ID_RELEASE";
            CrashReport.initCrashReport(applicationContext, appId, isDebug, strategy);
        }
    }

}
