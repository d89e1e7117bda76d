/*
 * Labels calendar days with festival names and public-holiday flags. getHolidayName checks lunar
 * festivals first, then isChuxi, then isQingming, then fixed Gregorian days, and the first match
 * wins. isGovHoliday and isGovHolidayWork look up the day's year in ANPAI. When that year is
 * absent, holidays fall back to a fixed rule set and there are no make-up workdays. Both Gregorian
 * and lunar dates are compared as month*100+day integers.
 */
package com.elmevex.czh.zhihesdcmly.activity.dindan.riqi;

import java.util.Calendar;

/**
 * 节日与法定节假日（休）、调休上班日（班）
 */
public class SpecialDayUtil {
    /**
     * Created lazily by the synchronized getInstance. The class has no other mutable state, so
     * every call works only from its argument.
     */
    private static SpecialDayUtil instance;

    /** 已公布的放假安排：年份，放假区间（MMdd-MMdd），调休上班日 */
    private static final String[][] ANPAI = {
            {"2025", "0101-0101,0128-0204,0404-0406,0501-0505,0531-0602,1001-1008", "0126,0208,0427,0928,1011"},
            {"2026", "0101-0103,0215-0223,0404-0406,0501-0505,0619-0621,0925-0927,1001-1007", "0104,0214,0228,0509,0920,1010"},
    };

    public static synchronized SpecialDayUtil getInstance() {
        if (instance == null) {
            instance = new SpecialDayUtil();
        }
        return instance;
    }

    /** 节日名称，没有时返回"" */
    public String getHolidayName(Calendar day) {
        LunarDayUtil nl = new LunarDayUtil(day);
        // Lunar festivals count only outside leap months, so a repeated leap month never gets a
        // second festival name.
        if (!nl.isLeap()) {
            int md = nl.getMonth() * 100 + nl.getDay();
            switch (md) {
                case 101:
                    return "春节";
                case 115:
                    return "元宵节";
                case 505:
                    return "端午节";
                case 707:
                    return "七夕";
                case 815:
                    return "中秋节";
                case 909:
                    return "重阳节";
            }
        }
        if (isChuxi(day)) {
            return "除夕";
        }
        if (isQingming(day)) {
            return "清明";
        }
        switch (mmdd(day)) {
            case 101:
                return "元旦";
            case 214:
                return "情人节";
            case 308:
                return "妇女节";
            case 501:
                return "劳动节";
            case 504:
                return "青年节";
            case 601:
                return "儿童节";
            case 801:
                return "建军节";
            case 910:
                return "教师节";
            case 1001:
                return "国庆节";
            case 1225:
                return "圣诞节";
        }
        return "";
    }

    /** 放假日（休） */
    public boolean isGovHoliday(Calendar day) {
        String[] anpai = anpai(day);
        if (anpai != null) {
            int md = mmdd(day);
            // Each range entry is parsed to integers, so "0128-0204" becomes 128 to 204, and a day
            // with mmdd 130 or 201 matches. Start and end are compared as plain numbers within one
            // year.
            for (String qj : anpai[1].split(",")) {
                String[] se = qj.split("-");
                if (md >= Integer.parseInt(se[0]) && md <= Integer.parseInt(se[1])) {
                    return true;
                }
            }
            // A year found in ANPAI never falls through to the rule-based fallback below, even
            // when no range matches.
            return false;
        }
        // 未公布安排的年份按法定节假日计算
        int md = mmdd(day);
        if (md == 101 || md == 501 || md == 502 || (md >= 1001 && md <= 1003) || isQingming(day) || isChuxi(day)) {
            return true;
        }
        LunarDayUtil nl = new LunarDayUtil(day);
        int nmd = nl.getMonth() * 100 + nl.getDay();
        // Lunar days 1/1 to 1/3 give nmd 101 to 103, and 505 and 815 are the other lunar dates
        // counted. A leap month never counts.
        return !nl.isLeap() && ((nmd >= 101 && nmd <= 103) || nmd == 505 || nmd == 815);
    }

    /** 调休上班日（班），只有已公布安排的年份才有 */
    public boolean isGovHolidayWork(Calendar day) {
        String[] anpai = anpai(day);
        if (anpai == null) {
            return false;
        }
        int md = mmdd(day);
        for (String s : anpai[2].split(",")) {
            if (md == Integer.parseInt(s)) {
                return true;
            }
        }
        return false;
    }

    private static String[] anpai(Calendar day) {
        String year = String.valueOf(day.get(Calendar.YEAR));
        for (String[] a : ANPAI) {
            if (a[0].equals(year)) {
                return a;
            }
        }
        return null;
    }

    private static int mmdd(Calendar day) {
        // Calendar.MONTH is zero-based, so month index 9 with day 1 yields 1001.
        return (day.get(Calendar.MONTH) + 1) * 100 + day.get(Calendar.DAY_OF_MONTH);
    }

    /** 农历腊月最后一天 */
    private static boolean isChuxi(Calendar day) {
        // The clone leaves the caller's Calendar unchanged. Testing whether the next day is lunar
        // 1/1 works whether the last lunar month has 29 or 30 days.
        Calendar next = (Calendar) day.clone();
        next.add(Calendar.DAY_OF_MONTH, 1);
        LunarDayUtil nl = new LunarDayUtil(next);
        return nl.getMonth() == 1 && nl.getDay() == 1 && !nl.isLeap();
    }

    /** 清明：4月 [Y*0.2422+4.81]-[Y/4] 日（Y为年份后两位，21世纪） */
    private static boolean isQingming(Calendar day) {
        if (day.get(Calendar.MONTH) != Calendar.APRIL) {
            return false;
        }
        int y = day.get(Calendar.YEAR) % 100;
        // With y = 20: (int)(20*0.2422 + 4.81) = (int)9.654 = 9, then minus 20/4 = 5, gives day 4.
        return day.get(Calendar.DAY_OF_MONTH) == (int) (y * 0.2422 + 4.81) - y / 4;
    }
}
