/*
 * Stand-in for the Alibaba Baichuan trade SDK (the Taobao app is the host, not rebuilt): init
 * records that the SDK is set up, and a page opens in the Taobao app by a VIEW intent.
 */
package com.alibaba.baichuan.trade.biz;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;

import java.util.Map;

public class AlibcTrade {
    public static final String TAOBAO_PACKAGE = "com.taobao.taobao";
    public static Application application;

    public static void asyncInit(Application app) {
        application = app;
    }

    public static void openByUrl(Activity activity, String url, Map<String, String> extParams) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url)).setPackage(TAOBAO_PACKAGE);
        if (extParams != null) {
            for (Map.Entry<String, String> entry : extParams.entrySet()) {
                intent.putExtra(entry.getKey(), entry.getValue());
            }
        }
        activity.startActivity(intent);
    }
}
