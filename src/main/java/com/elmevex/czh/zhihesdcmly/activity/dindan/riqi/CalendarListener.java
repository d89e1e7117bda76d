/*
 * Callback through which a calendar reports the day the user selected.
 */
package com.elmevex.czh.zhihesdcmly.activity.dindan.riqi;

/**
 * 日历接口
 */
public interface CalendarListener {
    void onDaySelect(DateBean day );
}
