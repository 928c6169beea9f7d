/*
 * Turns a past epoch-millisecond time into a short relative label. It splits the elapsed time into
 * whole days, leftover hours and leftover minutes, then picks the largest unit that applies.
 */
package com.zenvovan.bet.common.utils;

import java.util.Date;

public final class TimeFormat {

    public static String formatTimeAgo(long date) {
        String conversionTime = "刚刚";

        try {
            long elapsed = new Date().getTime() - date;
            int day = (int) (elapsed / (24 * 3600 * 1000));
            int hour = (int) (elapsed % (24 * 3600 * 1000) / (3600 * 1000));
            int min = (int) (elapsed % (24 * 3600 * 1000) % (3600 * 1000) / (60 * 1000));
            // For example, 26 hours gives day 1 and the one-day label, and 90 minutes gives hour
            // 1. One minute or less, or a future time, keeps the default label.
            if (day > 0) {
                conversionTime = day > 1 ? day + "天前" : "昨天";
            } else if (hour > 0) {
                conversionTime = hour + "小时前";
            } else if (min > 1) {
                conversionTime = min + "分钟前";
            } else {
                conversionTime = "刚刚";
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return conversionTime;
    }
    
}
