/*
 * Builds a vertical month picker entirely in code: a header row with previous, title and next
 * cells, a row of weekday labels, and a fixed grid of six rows by seven day cells, all 40 dp tall.
 * The calendar field month always holds the first day of the shown month. refresh() redraws the
 * title and the grid from month, startDate, endDate and today, and stores each day's midnight Date
 * as the tag of its cell. A day tap reads that tag, updates the range state, calls the matching
 * listener and redraws.
 */
package com.elmevex.czh.zhihesdcmly.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.Calendar;
import java.util.Date;

/**
 * Month grid for picking a date range: the first tap picks the start day (CalendarSTimeSelListener),
 * the next tap on the same or a later day picks the end day (CalendarETimeSelListener); a tap on an
 * earlier day moves the start instead, and a tap after a finished range starts a new one. Days
 * before today cannot be picked. "<" and ">" change the month.
 */
public class CalendarView extends LinearLayout {
    public interface CalendarETimeSelListener {
        void onETimeSelect(Date date);
    }

    public interface CalendarSTimeSelListener {
        void onSTimeSelect(Date date);
    }

    private static final int COLOR_SELECT = 0xFF6BA240;
    private static final int COLOR_RANGE = 0xFFDCEBCF;
    private CalendarETimeSelListener eTimeSelListener;
    private CalendarSTimeSelListener sTimeSelListener;
    /**
     * Set to day 1 in the constructor and later moved only with add(MONTH), so it stays on the
     * first of a month, which refresh relies on to get the weekday offset.
     */
    private final Calendar month = Calendar.getInstance();
    /**
     * Midnight of the day the view was built; it is never updated, so a view kept open past
     * midnight still treats the old day as today.
     */
    private final Date today;
    private Date startDate, endDate;
    private TextView tvTitle;
    /**
     * Six rows of seven cover any month: 31 days starting on a Saturday occupy cells 6 to 36.
     */
    private final TextView[] cells = new TextView[42];

    public CalendarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        today = dayOf(Calendar.getInstance());
        month.setTime(today);
        month.set(Calendar.DAY_OF_MONTH, 1);
        // 40 dp converted to pixels with the screen density, e.g. 120 px at density 3.
        int cellHeight = (int) (40 * getResources().getDisplayMetrics().density);

        LinearLayout head = new LinearLayout(context);
        TextView prev = cell("<", cellHeight);
        tvTitle = cell("", cellHeight);
        TextView next = cell(">", cellHeight);
        head.addView(prev, new LayoutParams(0, cellHeight, 1));
        head.addView(tvTitle, new LayoutParams(0, cellHeight, 5));
        head.addView(next, new LayoutParams(0, cellHeight, 1));
        prev.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                month.add(Calendar.MONTH, -1);
                refresh();
            }
        });
        next.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                month.add(Calendar.MONTH, 1);
                refresh();
            }
        });
        addView(head);

        LinearLayout week = new LinearLayout(context);
        for (String w : new String[]{"日", "一", "二", "三", "四", "五", "六"}) {
            TextView tv = cell(w, cellHeight);
            tv.setTextColor(Color.GRAY);
            week.addView(tv, new LayoutParams(0, cellHeight, 1));
        }
        addView(week);

        for (int r = 0; r < 6; r++) {
            LinearLayout row = new LinearLayout(context);
            for (int c = 0; c < 7; c++) {
                final TextView tv = cell("", cellHeight);
                tv.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The tag is null for blank cells outside the month, and onDayClick
                        // ignores those.
                        onDayClick((Date) v.getTag());
                    }
                });
                // Row-major index r * 7 + c, which refresh maps to a day number.
                cells[r * 7 + c] = tv;
                row.addView(tv, new LayoutParams(0, cellHeight, 1));
            }
            addView(row);
        }
        // Must come after the cells and tvTitle exist, since refresh writes to both.
        refresh();
    }

    public void setETimeSelListener(CalendarETimeSelListener listener) {
        this.eTimeSelListener = listener;
    }

    public void setSTimeSelListener(CalendarSTimeSelListener listener) {
        this.sTimeSelListener = listener;
    }

    /**
     * Header, weekday and day cells all come from here; the minimum height keeps a row of blank
     * day cells from collapsing.
     */
    private TextView cell(String text, int height) {
        TextView tv = new TextView(getContext());
        tv.setText(text);
        tv.setGravity(Gravity.CENTER);
        tv.setMinHeight(height);
        return tv;
    }

    /**
     * Works on a clone so the given calendar keeps its time; Dates for the same day then compare
     * equal with equals, before and after.
     */
    private static Date dayOf(Calendar calendar) {
        Calendar c = (Calendar) calendar.clone();
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        return c.getTime();
    }

    private void onDayClick(Date day) {
        // Past days and blank cells are ignored, so neither listener fires for them.
        if (day == null || day.before(today)) {
            return;
        }
        // A new start is taken when none is set, when a range is already complete, or when the tap
        // is before the start. Otherwise the tap, which may be the start day itself, closes the
        // range.
        if (startDate == null || endDate != null || day.before(startDate)) {
            startDate = day;
            endDate = null;
            // Both listeners are called without a null check, so each must be set before the first
            // tap that reaches it.
            sTimeSelListener.onSTimeSelect(day);
        } else {
            endDate = day;
            eTimeSelListener.onETimeSelect(day);
        }
        refresh();
    }

    private void refresh() {
        tvTitle.setText(month.get(Calendar.YEAR) + "年" + (month.get(Calendar.MONTH) + 1) + "月");
        Calendar day = (Calendar) month.clone();
        // Number of blank cells before day 1, e.g. a month starting on a Wednesday (4) gives 4 - 1
        // = 3, so cell 3 shows day 1.
        int offset = day.get(Calendar.DAY_OF_WEEK) - Calendar.SUNDAY;
        int days = day.getActualMaximum(Calendar.DAY_OF_MONTH);
        for (int i = 0; i < cells.length; i++) {
            TextView tv = cells[i];
            // Maps a cell index to a day number; with offset 3, cell 0 gives -2 (blank) and cell
            // 33 gives 31.
            int d = i - offset + 1;
            if (d < 1 || d > days) {
                tv.setText("");
                tv.setTag(null);
                tv.setBackgroundColor(Color.TRANSPARENT);
                continue;
            }
            // day is a clone, so month itself stays on day 1.
            day.set(Calendar.DAY_OF_MONTH, d);
            Date date = dayOf(day);
            tv.setText(String.valueOf(d));
            tv.setTag(date);
            // Both ends are marked; in a one-day range the start equals the end.
            boolean ends = date.equals(startDate) || date.equals(endDate);
            // Strictly between the ends, so the end days keep the stronger colour.
            boolean inRange = startDate != null && endDate != null && date.after(startDate) && date.before(endDate);
            tv.setBackgroundColor(ends ? COLOR_SELECT : inRange ? COLOR_RANGE : Color.TRANSPARENT);
            tv.setTextColor(ends ? Color.WHITE : date.before(today) ? Color.LTGRAY : Color.DKGRAY);
        }
    }
}
