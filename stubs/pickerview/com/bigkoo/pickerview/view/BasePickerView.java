/*
 * Stand-in for Android-PickerView (com.bigkoo.pickerview), which is not served: a dialog with a
 * title bar (cancel, title, submit) above a row of number wheels.
 */
package com.bigkoo.pickerview.view;

import android.app.Dialog;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.bigkoo.pickerview.configure.PickerOptions;

public abstract class BasePickerView {
    protected final PickerOptions options;
    protected Dialog dialog;
    protected LinearLayout wheels;

    protected BasePickerView(PickerOptions options) {
        this.options = options;
    }

    /** Fills the wheels before the dialog shows. */
    protected abstract void addWheels();

    /** The submit button was pressed. */
    protected abstract void onSubmit(View v);

    /**
     * Each show builds a new Dialog of platform NumberPicker wheels, unlike the library, which
     * uses its own WheelView and by default shows the picker at the bottom of the activity's
     * content rather than in a dialog.
     */
    public void show() {
        dialog = new Dialog(options.context);
        LinearLayout root = new LinearLayout(options.context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);
        LinearLayout bar = new LinearLayout(options.context);
        TextView cancel = text(options.cancelText, options.cancelColor, 16);
        TextView title = text(options.title, options.titleColor, options.titleSize);
        final TextView submit = text(options.submitText, options.submitColor, 16);
        bar.addView(cancel);
        bar.addView(title, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        bar.addView(submit);
        root.addView(bar);
        wheels = new LinearLayout(options.context);
        wheels.setGravity(Gravity.CENTER);
        root.addView(wheels);
        addWheels();
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onSubmit(submit);
                dialog.dismiss();
            }
        });
        dialog.setCanceledOnTouchOutside(options.outSideCancelable);
        dialog.setContentView(root);
        dialog.show();
    }

    public boolean isShowing() {
        return dialog != null && dialog.isShowing();
    }

    protected NumberPicker wheel() {
        NumberPicker picker = new NumberPicker(options.context);
        picker.setWrapSelectorWheel(options.cyclic);
        wheels.addView(picker, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        return picker;
    }

    /** Shows the given texts on a wheel, keeping the selection in range. */
    protected static void values(NumberPicker picker, String[] texts) {
        int keep = picker.getValue();
        picker.setDisplayedValues(null);
        picker.setMinValue(0);
        picker.setMaxValue(Math.max(0, texts.length - 1));
        picker.setDisplayedValues(texts.length == 0 ? new String[]{""} : texts);
        picker.setValue(Math.min(keep, picker.getMaxValue()));
    }

    private TextView text(String s, int color, int size) {
        TextView t = new TextView(options.context);
        t.setText(s);
        t.setTextColor(color);
        t.setTextSize(size);
        t.setGravity(Gravity.CENTER);
        int pad = (int) (12 * options.context.getResources().getDisplayMetrics().density);
        t.setPadding(pad, pad, pad, pad);
        return t;
    }
}
