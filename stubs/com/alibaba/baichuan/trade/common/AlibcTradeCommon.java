/*
 * Stand-in for the Alibaba Baichuan trade SDK's common module, which no registry serves.
 */
package com.alibaba.baichuan.trade.common;

public class AlibcTradeCommon {
    public static boolean debug;

    public static void turnOnDebug() {
        debug = true;
    }
}
