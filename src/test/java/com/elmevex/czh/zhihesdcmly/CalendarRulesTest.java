/*
 * Pins down the outputs of LunarDayUtil, SpecialDayUtil, DateBean and Utils for fixed dates. Every
 * date is built by day() at local noon with all other fields cleared, so nothing near midnight can
 * move it onto another day. Lunar day texts, holiday names, days off and make-up workdays, the
 * price-calendar date key and the Utils string and stamp conversions are each checked against
 * literal expectations.
 */
package com.elmevex.czh.zhihesdcmly;

import com.elmevex.czh.zhihesdcmly.Utils.Utils;
import com.elmevex.czh.zhihesdcmly.activity.dindan.riqi.DateBean;
import com.elmevex.czh.zhihesdcmly.activity.dindan.riqi.LunarDayUtil;
import com.elmevex.czh.zhihesdcmly.activity.dindan.riqi.SpecialDayUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.text.ParseException;
import java.util.Calendar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Rules of the ticket calendar (lunar days, holidays, date keys) and the date conversions of Utils. */
@RunWith(RobolectricTestRunner.class)
public class CalendarRulesTest {

    private static Calendar day(int y, int m, int d) {
        Calendar c = Calendar.getInstance();
        c.clear();
        // Months are 1-based here and 0-based in Calendar, hence m - 1.
        c.set(y, m - 1, d, 12, 0);
        return c;
    }

    private static String lunar(int y, int m, int d) {
        return new LunarDayUtil(day(y, m, d)).toStringSimpleDay();
    }

    private static String holiday(int y, int m, int d) {
        return SpecialDayUtil.getInstance().getHolidayName(day(y, m, d));
    }

    private static boolean xiu(int y, int m, int d) {
        return SpecialDayUtil.getInstance().isGovHoliday(day(y, m, d));
    }

    private static boolean ban(int y, int m, int d) {
        return SpecialDayUtil.getInstance().isGovHolidayWork(day(y, m, d));
    }

    @Test
    public void lunarDayText() {
        assertEquals("正月", lunar(2025, 1, 29)); // the first of a month shows the month
        assertEquals("闰六月", lunar(2025, 7, 25));
        assertEquals("初五", lunar(2025, 2, 2));
        assertEquals("初十", lunar(2025, 2, 7));
        assertEquals("十一", lunar(2025, 2, 8));
        assertEquals("二十", lunar(2025, 2, 17));
        assertEquals("廿一", lunar(2025, 2, 18));
        assertEquals("廿九", lunar(2025, 1, 28));
        assertEquals("三十", lunar(2024, 2, 9));
    }

    @Test
    public void holidayNames() {
        assertEquals("春节", holiday(2025, 1, 29));
        assertEquals("除夕", holiday(2025, 1, 28)); // a 29-day last month: the eve is the 29th
        assertEquals("除夕", holiday(2024, 2, 9));
        assertEquals("清明", holiday(2025, 4, 4));
        assertEquals("清明", holiday(2024, 4, 4));
        // An ordinary day has an empty name, not null.
        assertEquals("", holiday(2025, 4, 5));
        assertEquals("国庆节", holiday(2025, 10, 1));
        assertEquals("中秋节", holiday(2025, 10, 6));
        assertEquals("中秋节", holiday(2020, 10, 1)); // a lunar festival wins over a solar one
        assertEquals("", holiday(2025, 3, 3));
    }

    @Test
    public void daysOffAndMakeUpWorkdays() {
        // published arrangement: ranges are inclusive, make-up days are working weekends
        assertFalse(xiu(2025, 1, 27));
        assertTrue(xiu(2025, 1, 28));
        assertTrue(xiu(2025, 2, 4));
        assertFalse(xiu(2025, 2, 5));
        // ban holds only on a make-up working day: the 26th here, but not the 25th.
        assertTrue(ban(2025, 1, 26));
        assertFalse(ban(2025, 1, 25));
        assertTrue(xiu(2026, 2, 23));
        assertTrue(ban(2026, 2, 28));
        // a year without one: the statutory days only, and no make-up days
        assertTrue(xiu(2027, 10, 3));
        assertFalse(xiu(2027, 10, 4));
        assertTrue(xiu(2027, 2, 6)); // lunar new year's day
        // Without an arrangement, only the statutory days count as days off.
        assertFalse(xiu(2027, 2, 10));
        assertFalse(ban(2027, 9, 26));
    }

    @Test
    public void dateKeyMatchesThePriceCalendar() {
        DateBean b = new DateBean();
        b.setYear(2025);
        b.setMonth(3);
        b.setDay(7);
        // Month and day are zero-padded to two digits.
        assertEquals("2025-03-07", b.getFormatTag());
    }

    @Test
    public void utilsDateConversions() throws ParseException {
        // the birthday picker sends one-digit months and days; the profile shows them back
        long stamp = Utils.dateToStamp("1990-1-5 00:00:00");
        // dateToStamp returns milliseconds while timedate takes seconds as a string, hence the
        // division by 1000.
        assertEquals("1990-01-05", Utils.timedate("" + stamp / 1000L));
        // A non-numeric input comes back unchanged.
        assertEquals("未设置", Utils.timedate("未设置"));
        assertEquals(Utils.dateToStamp("2025-10-01 00:00:00"), Utils.getStringToDate("2025年10月01日", "yyyy年MM月dd日"));
        // A string that does not match the pattern yields 0 rather than throwing.
        assertEquals(0, Utils.getStringToDate("2025-10-01", "yyyy年MM月dd日"));
    }
}
