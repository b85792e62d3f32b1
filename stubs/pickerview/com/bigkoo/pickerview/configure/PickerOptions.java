/*
 * Stand-in for Android-PickerView (com.bigkoo.pickerview), which is not served: what the
 * builders set and the picker views read.
 */
package com.bigkoo.pickerview.configure;

import android.content.Context;

import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;

import java.util.Calendar;

public class PickerOptions {
    public final Context context;
    public OnOptionsSelectListener optionsSelectListener;
    public OnTimeSelectListener timeSelectListener;
    public String title = "", cancelText = "取消", submitText = "确定";
    public int titleSize = 18, titleColor = 0xFF000000, cancelColor = 0xFF666666, submitColor = 0xFF057DFF;
    public int[] selectOptions = {0, 0, 0};
    public boolean[] type = {true, true, true, false, false, false};
    public String[] labels = {"", "", "", "", "", ""};
    public Calendar date, startDate, endDate;
    public boolean cyclic, outSideCancelable = true;

    public PickerOptions(Context context) {
        this.context = context;
    }
}
