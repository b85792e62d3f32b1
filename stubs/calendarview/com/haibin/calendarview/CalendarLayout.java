/*
 * Stand-in for CalendarView (com.haibin.calendarview), which is not served: holds the calendar
 * above its content; scrolling the content list down collapses the calendar to the selected
 * week, and expand() shows the whole month again.
 */
package com.haibin.calendarview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Unlike the library's CalendarLayout, this stub has no drag gesture or animation: only a downward
 * scroll of the inner RecyclerView collapses the calendar, and only expand() opens it again.
 */
public class CalendarLayout extends LinearLayout {
    private boolean expanded = true;

    public CalendarLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        RecyclerView list = find(this, RecyclerView.class);
        if (list != null) {
            list.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                    if (dy > 0 && expanded) {
                        setExpanded(false);
                    }
                }
            });
        }
    }

    public boolean isExpand() {
        return expanded;
    }

    public boolean expand() {
        setExpanded(true);
        return true;
    }

    private void setExpanded(boolean expand) {
        expanded = expand;
        CalendarView calendar = find(this, CalendarView.class);
        if (calendar != null) {
            calendar.setWeekOnly(!expand);
        }
    }

    private static <T extends View> T find(View view, Class<T> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                T found = find(group.getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
