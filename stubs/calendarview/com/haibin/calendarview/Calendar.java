/*
 * Stand-in for CalendarView (com.haibin.calendarview), which is not served: one day of the
 * calendar, with its marks (schemes) and its lunar text from the served lunar package.
 */
package com.haibin.calendarview;

import com.nlf.calendar.Lunar;
import com.nlf.calendar.Solar;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class Calendar implements Serializable {
    private int year, month, day;
    private String scheme;
    private int schemeColor;
    private final List<Scheme> schemes = new ArrayList<>();

    public static class Scheme implements Serializable {
        public int shcemeColor;
        public String scheme;

        public Scheme() {
        }

        public Scheme(int color, String scheme) {
            this.shcemeColor = color;
            this.scheme = scheme;
        }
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

    public void setScheme(String scheme) {
        this.scheme = scheme;
    }

    public void setSchemeColor(int color) {
        this.schemeColor = color;
    }

    public void addScheme(Scheme s) {
        schemes.add(s);
    }

    public void addScheme(int color, String text) {
        schemes.add(new Scheme(color, text));
    }

    /** The solar term or festival of the day, the lunar month on its first day, else the lunar day. */
    public String getLunar() {
        Lunar lunar = Solar.fromYmd(year, month, day).getLunar();
        if (!lunar.getJieQi().isEmpty()) {
            return lunar.getJieQi();
        }
        if (!lunar.getFestivals().isEmpty()) {
            return lunar.getFestivals().get(0);
        }
        return lunar.getDay() == 1 ? lunar.getMonthInChinese() + "月" : lunar.getDayInChinese();
    }

    public boolean isCurrentDay() {
        java.util.Calendar now = java.util.Calendar.getInstance();
        return year == now.get(java.util.Calendar.YEAR) && month == now.get(java.util.Calendar.MONTH) + 1
                && day == now.get(java.util.Calendar.DAY_OF_MONTH);
    }

    @Override
    public String toString() {
        return String.format("%04d%02d%02d", year, month, day);
    }
}
