/*
 * Stand-in for the Alibaba Baichuan trade SDK's mini-trade module, which no registry serves.
 */
package com.alibaba.baichuan.trade.biz;

public class AlibcMiniTradeBiz {
    public static boolean debug;

    public static void turnOnDebug() {
        debug = true;
    }
}
