/*
 * Converts a Calendar instant to a lunar month, day and leap flag once, in the constructor, using
 * ICU's ChineseCalendar. It then formats the day as a short label from three lookup tables.
 * SpecialDayUtil reads the package-private getters to detect lunar festivals.
 */
package com.elmevex.czh.zhihesdcmly.activity.dindan.riqi;

import android.icu.util.ChineseCalendar;

import java.util.Calendar;

/**
 * 农历：日历格子下方显示的农历日（初一显示月份）
 */
public class LunarDayUtil {
    private static final String[] YUE = {"正月", "二月", "三月", "四月", "五月", "六月",
            "七月", "八月", "九月", "十月", "冬月", "腊月"};
    private static final String[] SHI = {"初", "十", "廿", "三"};
    private static final String[] SHU = {"十", "一", "二", "三", "四", "五", "六", "七", "八", "九"};

    private final int month; // 1-12
    private final int day; // 1-30
    private final boolean leap;

    public LunarDayUtil(Calendar day) {
        ChineseCalendar cc = new ChineseCalendar();
        cc.setTimeInMillis(day.getTimeInMillis());
        // ChineseCalendar.MONTH is zero-based, so one is added to give 1-12 and match the YUE
        // index used below.
        this.month = cc.get(ChineseCalendar.MONTH) + 1;
        this.day = cc.get(ChineseCalendar.DAY_OF_MONTH);
        this.leap = cc.get(ChineseCalendar.IS_LEAP_MONTH) == 1;
    }

    int getMonth() {
        return month;
    }

    int getDay() {
        return day;
    }

    boolean isLeap() {
        return leap;
    }

    public String toStringSimpleDay() {
        if (day == 1) {
            return (leap ? "闰" : "") + YUE[month - 1];
        }
        if (day == 10) {
            return "初十";
        }
        if (day == 20) {
            return "二十";
        }
        if (day == 30) {
            return "三十";
        }
        // The tens digit picks from SHI and the units digit from SHU: day 15 gives SHI[1] +
        // SHU[5], and day 3 gives SHI[0] + SHU[3]. Days 10, 20 and 30 return earlier because this
        // path would append SHU[0] to them.
        return SHI[day / 10] + SHU[day % 10];
    }
}
