/*
 * Serializable value object for one calendar day. It holds the date parts, a day-of-week value,
 * display strings, several boolean flags and a Calendar kept in saverCalendar. Only getFormatTag
 * derives anything: it builds the key used to match price calendar entries. Every other value is
 * exactly what the code building the day sets.
 */
package com.elmevex.czh.zhihesdcmly.activity.dindan.riqi;

import java.io.Serializable;
import java.util.Calendar;
import java.util.Locale;

/**
 * 日历中的一天
 */
public class DateBean implements Serializable {
    /**
     * groupIndex and childIndex are plain positions stored by the caller; no method in this class
     * reads them.
     */
    private int groupIndex;
    private int childIndex;
    private int year;
    private int month; // 1-12
    private int day;
    private int dayOfWeek; // Calendar.SUNDAY(1) .. Calendar.SATURDAY(7)
    private boolean canSelect;
    private boolean govHoliday;
    private boolean govHolidayWork;
    private boolean check;
    private String shownDay;
    private String nongliDay;
    private String specialDayTag;
    /**
     * Calendar is Serializable, so this field travels with the bean when it is serialized. The
     * getter returns the stored instance itself.
     */
    private Calendar saverCalendar;

    /** yyyy-MM-dd，与价格日历接口的 date 对应 */
    public String getFormatTag() {
        // Locale.US keeps the digits ASCII whatever the device language is. Each part is
        // zero-padded, so month 3 and day 7 give a tag ending in -03-07. month is used as stored,
        // so it must already be 1-12 and not Calendar's zero-based month.
        return String.format(Locale.US, "%04d-%02d-%02d", year, month, day);
    }

    public int getGroupIndex() {
        return groupIndex;
    }

    public void setGroupIndex(int groupIndex) {
        this.groupIndex = groupIndex;
    }

    public int getChildIndex() {
        return childIndex;
    }

    public void setChildIndex(int childIndex) {
        this.childIndex = childIndex;
    }

    public int getYear() {
        return year;
    }

    public void setYear(int year) {
        this.year = year;
    }

    public int getMonth() {
        return month;
    }

    public void setMonth(int month) {
        this.month = month;
    }

    public int getDay() {
        return day;
    }

    public void setDay(int day) {
        this.day = day;
    }

    public int getDayOfWeek() {
        return dayOfWeek;
    }

    public void setDayOfWeek(int dayOfWeek) {
        this.dayOfWeek = dayOfWeek;
    }

    public boolean isCanSelect() {
        return canSelect;
    }

    public void setCanSelect(boolean canSelect) {
        this.canSelect = canSelect;
    }

    public boolean isGovHoliday() {
        return govHoliday;
    }

    public void setGovHoliday(boolean govHoliday) {
        this.govHoliday = govHoliday;
    }

    public boolean isGovHolidayWork() {
        return govHolidayWork;
    }

    public void setGovHolidayWork(boolean govHolidayWork) {
        this.govHolidayWork = govHolidayWork;
    }

    public boolean isCheck() {
        return check;
    }

    public String getShownDay() {
        return shownDay;
    }

    public void setShownDay(String shownDay) {
        this.shownDay = shownDay;
    }

    public String getNongliDay() {
        return nongliDay;
    }

    public void setNongliDay(String nongliDay) {
        this.nongliDay = nongliDay;
    }

    public String getSpecialDayTag() {
        return specialDayTag;
    }

    public void setSpecialDayTag(String specialDayTag) {
        this.specialDayTag = specialDayTag;
    }

    public Calendar getSaverCalendar() {
        return saverCalendar;
    }

    public void setSaverCalendar(Calendar saverCalendar) {
        this.saverCalendar = saverCalendar;
    }
}
