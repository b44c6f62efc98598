/*
 * Provides a null-or-empty string check and two formatters for timestamps in seconds: a relative
 * label in Chinese and a yyyy-MM-dd date in the device's default time zone.
 */
package com.briritra.project.util;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * String format toolkit
 */
public class StringUtils {

    public static boolean isNotEmpty(String str) {
        return str != null && !"".equals(str);
    }

    public static String TransformTime(long publishTime) {
        String difference;
        // Elapsed seconds, for example diff 7300 gives 0 days and then 7300 / 3600 = 2, so "2小时前".
        // A future publishTime makes diff negative, every test fails, and "刚刚" is returned.
        long diff = new Date().getTime() / 1000 - publishTime;
        long days = diff / 86400;
        long hours;
        long minutes;
        if (days > 0) {
            difference = days + "天前";
        } else if ((hours = diff % 86400 / 3600) > 0) {
            difference = hours + "小时前";
        } else if ((minutes = diff % 3600 / 60) > 0) {
            difference = minutes + "分钟前";
        } else {
            difference = "刚刚";
        }
        return difference;
    }

    /**
     * 将秒级时间戳转换为日期字符串(yyyy-MM-dd)
     *
     * @param updateTime 更新时间
     */
    public static String getDateFromTime(long updateTime) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        String dataStr = sdf
                .format(new Date(updateTime * 1000));
        return dataStr;
    }
}
