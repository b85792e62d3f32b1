/*
 * Stand-in for Android-PickerView (com.bigkoo.pickerview), which is not served: wheels for the
 * shown fields (year, month, day, hour, minute, second) within the range; submit hands back the
 * date.
 */
package com.bigkoo.pickerview.view;

import android.view.View;
import android.widget.NumberPicker;

import com.bigkoo.pickerview.configure.PickerOptions;

import java.util.Calendar;

public class TimePickerView extends BasePickerView {
    private static final int[] FIELDS = {Calendar.YEAR, Calendar.MONTH, Calendar.DAY_OF_MONTH, Calendar.HOUR_OF_DAY, Calendar.MINUTE, Calendar.SECOND};
    private final NumberPicker[] pickers = new NumberPicker[6];

    public TimePickerView(PickerOptions options) {
        super(options);
    }

    @Override
    protected void addWheels() {
        Calendar start = options.startDate, end = options.endDate;
        Calendar date = options.date != null ? options.date : Calendar.getInstance();
        // Only the year follows the range, and days always run 1 to 31, unlike the library, which
        // narrows months and days to the range and the month's length; onSubmit clamps the day,
        // then the whole date, instead.
        int[][] ranges = {
                {start != null ? start.get(Calendar.YEAR) : 1900, end != null ? end.get(Calendar.YEAR) : 2100},
                {1, 12}, {1, 31}, {0, 23}, {0, 59}, {0, 59}};
        for (int i = 0; i < 6; i++) {
            if (!options.type[i]) {
                continue;
            }
            final String label = options.labels[i];
            NumberPicker p = wheel();
            p.setMinValue(ranges[i][0]);
            p.setMaxValue(ranges[i][1]);
            p.setFormatter(new NumberPicker.Formatter() {
                @Override
                public String format(int value) {
                    return value + label;
                }
            });
            p.setValue(date.get(FIELDS[i]) + (i == 1 ? 1 : 0));
            pickers[i] = p;
        }
    }

    @Override
    protected void onSubmit(View v) {
        Calendar c = Calendar.getInstance();
        c.clear();
        Calendar date = options.date != null ? options.date : Calendar.getInstance();
        for (int i = 0; i < 6; i++) {
            int value = pickers[i] != null ? pickers[i].getValue() - (i == 1 ? 1 : 0) : (i < 3 ? date.get(FIELDS[i]) : 0);
            if (i == 2) {
                value = Math.min(value, c.getActualMaximum(Calendar.DAY_OF_MONTH));
            }
            c.set(FIELDS[i], value);
        }
        if (options.startDate != null && c.before(options.startDate)) {
            c = (Calendar) options.startDate.clone();
        }
        if (options.endDate != null && c.after(options.endDate)) {
            c = (Calendar) options.endDate.clone();
        }
        options.timeSelectListener.onTimeSelect(c.getTime(), v);
    }
}
