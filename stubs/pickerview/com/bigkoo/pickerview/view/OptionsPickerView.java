/*
 * Stand-in for Android-PickerView (com.bigkoo.pickerview), which is not served: one to three
 * linked wheels (each level's list chosen by the wheels before it); submit hands back the indexes.
 */
package com.bigkoo.pickerview.view;

import android.view.View;
import android.widget.NumberPicker;

import com.bigkoo.pickerview.configure.PickerOptions;

import java.util.List;

public class OptionsPickerView<T> extends BasePickerView {
    private List<T> options1;
    private List<List<T>> options2;
    private List<List<List<T>>> options3;
    private NumberPicker wheel1, wheel2, wheel3;

    public OptionsPickerView(PickerOptions options) {
        super(options);
    }

    public void setPicker(List<T> options1, List<List<T>> options2, List<List<List<T>>> options3) {
        this.options1 = options1;
        this.options2 = options2;
        this.options3 = options3;
    }

    @Override
    protected void addWheels() {
        wheel1 = wheel();
        values(wheel1, texts(options1));
        wheel1.setValue(Math.min(options.selectOptions[0], wheel1.getMaxValue()));
        if (options2 != null) {
            wheel2 = wheel();
        }
        if (options3 != null) {
            wheel3 = wheel();
        }
        link(options.selectOptions[1], options.selectOptions[2]);
        wheel1.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                link(0, 0);
            }
        });
        if (wheel2 != null) {
            wheel2.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
                @Override
                public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                    link(newVal, 0);
                }
            });
        }
    }

    /** Refills the later wheels for the earlier wheels' choice. */
    private void link(int select2, int select3) {
        int i1 = wheel1.getValue();
        if (wheel2 != null) {
            values(wheel2, texts(i1 < options2.size() ? options2.get(i1) : null));
            wheel2.setValue(Math.min(select2, wheel2.getMaxValue()));
        }
        if (wheel3 != null) {
            int i2 = wheel2 == null ? 0 : wheel2.getValue();
            List<List<T>> level = i1 < options3.size() ? options3.get(i1) : null;
            values(wheel3, texts(level != null && i2 < level.size() ? level.get(i2) : null));
            wheel3.setValue(Math.min(select3, wheel3.getMaxValue()));
        }
    }

    private String[] texts(List<T> list) {
        if (list == null) {
            return new String[0];
        }
        String[] out = new String[list.size()];
        for (int i = 0; i < out.length; i++) {
            // Items are shown through String.valueOf in this stub, unlike the library, which uses
            // getPickerViewText() for items that implement its IPickerViewData and toString
            // otherwise.
            out[i] = String.valueOf(list.get(i));
        }
        return out;
    }

    @Override
    protected void onSubmit(View v) {
        options.optionsSelectListener.onOptionsSelect(wheel1.getValue(), wheel2 == null ? 0 : wheel2.getValue(),
                wheel3 == null ? 0 : wheel3.getValue(), v);
    }
}
