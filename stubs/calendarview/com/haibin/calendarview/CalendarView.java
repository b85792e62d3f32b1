/*
 * Stand-in for CalendarView (com.haibin.calendarview), which is not served: a month grid (six
 * rows, week starting on Sunday) with each day's lunar text; a tap selects a day, a sideways
 * fling turns the month, and the year view picks a year.
 */
package com.haibin.calendarview;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Unlike the library's CalendarView, this stub has no date range, scheme marks or animated month
 * pager. It rebuilds one GridLayout of TextViews on each change and never calls
 * onCalendarOutOfRange.
 */
public class CalendarView extends LinearLayout {

    public interface OnCalendarSelectListener {
        void onCalendarOutOfRange(Calendar calendar);

        void onCalendarSelect(Calendar calendar, boolean isClick);
    }

    public interface OnYearChangeListener {
        void onYearChange(int year);
    }

    private final GridLayout grid;
    private final GestureDetector gestures;
    private OnCalendarSelectListener selectListener;
    private OnYearChangeListener yearListener;
    private int year, month, day;
    private boolean weekOnly;

    public CalendarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        grid = new GridLayout(context);
        grid.setColumnCount(7);
        addView(grid, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        java.util.Calendar now = java.util.Calendar.getInstance();
        year = now.get(java.util.Calendar.YEAR);
        month = now.get(java.util.Calendar.MONTH) + 1;
        day = now.get(java.util.Calendar.DAY_OF_MONTH);
        gestures = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float vx, float vy) {
                if (Math.abs(vx) <= Math.abs(vy)) {
                    return false;
                }
                java.util.Calendar c = java.util.Calendar.getInstance();
                c.set(year, month - 1, 1);
                c.add(java.util.Calendar.MONTH, vx < 0 ? 1 : -1);
                select(c.get(java.util.Calendar.YEAR), c.get(java.util.Calendar.MONTH) + 1, day, false);
                return true;
            }
        });
        showMonth();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        gestures.onTouchEvent(ev);
        return super.onInterceptTouchEvent(ev);
    }

    public void setOnCalendarSelectListener(OnCalendarSelectListener listener) {
        selectListener = listener;
        if (listener != null) {
            listener.onCalendarSelect(selected(), false);
        }
    }

    public void setOnYearChangeListener(OnYearChangeListener listener) {
        yearListener = listener;
    }

    public int getCurYear() {
        return java.util.Calendar.getInstance().get(java.util.Calendar.YEAR);
    }

    public int getCurMonth() {
        return java.util.Calendar.getInstance().get(java.util.Calendar.MONTH) + 1;
    }

    public int getCurDay() {
        return java.util.Calendar.getInstance().get(java.util.Calendar.DAY_OF_MONTH);
    }

    /** The grid always keeps six rows, so its height does not change from month to month. */
    public void setFixMode() {
        // This stub sets no display mode here and only redraws, because showMonth lays out six
        // rows in every case.
        showMonth();
    }

    public void scrollToCurrent() {
        select(getCurYear(), getCurMonth(), getCurDay(), false);
    }

    /** Shows twelve years around the given one; tapping a year goes to that year's month. */
    public void showYearSelectLayout(int around) {
        grid.removeAllViews();
        grid.setColumnCount(3);
        for (int y = around - 5; y <= around + 6; y++) {
            final int pick = y;
            TextView cell = cell(String.valueOf(y), y == year);
            cell.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (yearListener != null) {
                        yearListener.onYearChange(pick);
                    }
                    select(pick, month, day, true);
                }
            });
            grid.addView(cell, cellParams());
        }
    }

    /** Collapses to the selected day's week, or back to the whole month (used by CalendarLayout). */
    void setWeekOnly(boolean weekOnly) {
        this.weekOnly = weekOnly;
        showMonth();
    }

    private Calendar selected() {
        Calendar c = new Calendar();
        c.setYear(year);
        c.setMonth(month);
        c.setDay(day);
        return c;
    }

    private void select(int y, int m, int d, boolean click) {
        java.util.Calendar c = java.util.Calendar.getInstance();
        c.set(y, m - 1, 1);
        year = y;
        month = m;
        day = Math.min(d, c.getActualMaximum(java.util.Calendar.DAY_OF_MONTH));
        showMonth();
        if (selectListener != null) {
            selectListener.onCalendarSelect(selected(), click);
        }
    }

    private void showMonth() {
        grid.removeAllViews();
        grid.setColumnCount(7);
        String[] week = {"日", "一", "二", "三", "四", "五", "六"};
        for (String w : week) {
            grid.addView(cell(w, false), cellParams());
        }
        java.util.Calendar c = java.util.Calendar.getInstance();
        c.set(year, month - 1, 1);
        int first = c.get(java.util.Calendar.DAY_OF_WEEK) - 1;
        int days = c.getActualMaximum(java.util.Calendar.DAY_OF_MONTH);
        int selectedRow = (first + day - 1) / 7;
        for (int i = 0; i < 42; i++) {
            final int d = i - first + 1;
            if (weekOnly && i / 7 != selectedRow) {
                continue;
            }
            if (d < 1 || d > days) {
                grid.addView(cell("", false), cellParams());
                continue;
            }
            Calendar cal = new Calendar();
            cal.setYear(year);
            cal.setMonth(month);
            cal.setDay(d);
            TextView cell = cell(d + "\n" + cal.getLunar(), d == day);
            cell.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    select(year, month, d, true);
                }
            });
            grid.addView(cell, cellParams());
        }
    }

    private TextView cell(String text, boolean selected) {
        TextView t = new TextView(getContext());
        t.setText(text);
        t.setGravity(Gravity.CENTER);
        t.setTextSize(12);
        t.setTextColor(selected ? Color.WHITE : 0xFF333333);
        t.setBackgroundColor(selected ? 0xFFD9453B : Color.TRANSPARENT);
        int pad = (int) (4 * getResources().getDisplayMetrics().density);
        t.setPadding(0, pad, 0, pad);
        return t;
    }

    private GridLayout.LayoutParams cellParams() {
        GridLayout.LayoutParams p = new GridLayout.LayoutParams(GridLayout.spec(GridLayout.UNDEFINED, 1f), GridLayout.spec(GridLayout.UNDEFINED, 1f));
        p.width = 0;
        return p;
    }
}
