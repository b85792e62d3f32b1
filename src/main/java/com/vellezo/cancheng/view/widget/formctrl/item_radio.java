/*
 * Shows a labelled two-choice toggle built from two text views. Tapping either one restyles both
 * and records 0 for the first or 1 for the second. setData sets the labels and the initial choice,
 * and getData returns the recorded value.
 */
package com.vellezo.cancheng.view.widget.formctrl;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.vellezo.cancheng.R;

public class item_radio extends RelativeLayout {
    private TextView tv_title;
    TextView tv_value1;
    TextView tv_value2;
    private Context mContext;
    /**
     * 0 means the first option; any other value passed to setData selects the second.
     */
    public int selectvalue = 0;

    public item_radio(Context context) {
        super(context);
        initView(context);
    }

    public item_radio(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public item_radio(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        this.mContext = context;
        LayoutInflater.from(context).inflate(R.layout.formview_radio, this, true);
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_value1 = (TextView) findViewById(R.id.tv_value1);
        tv_value1.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // 值显示
                SelectValue(0);
            }
        });
        tv_value2 = (TextView) findViewById(R.id.tv_value2);
        tv_value2.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // 值显示
                SelectValue(1);
            }
        });
    }

    /**
     * Both views are restyled on every call so exactly one looks active. Any non-zero argument
     * highlights the second view but is stored as given: setData(..., 2) shows the second option
     * active, and getData then returns 2.
     */
    private void SelectValue(int selectvalue) {
        if (selectvalue == 0) {
            tv_value1.setBackgroundResource(R.drawable.shape_radio_active);
            tv_value2.setBackgroundResource(R.drawable.shape_radio_normal);
            tv_value1.setTextColor(getResources().getColor(R.color.colorWhite));
            tv_value2.setTextColor(getResources().getColor(R.color.text_normal));
        }
        else {
            tv_value2.setBackgroundResource(R.drawable.shape_radio_active);
            tv_value1.setBackgroundResource(R.drawable.shape_radio_normal);
            tv_value2.setTextColor(getResources().getColor(R.color.colorWhite));
            tv_value1.setTextColor(getResources().getColor(R.color.text_normal));
        }
        this.selectvalue = selectvalue;
    }

    /**
     * The initial choice goes through SelectValue, so styling and the stored value start in step.
     */
    public void setData(String title, String txt1, String txt2, int selected) {
        tv_title.setText(title);
        tv_value1.setText(txt1);
        tv_value2.setText(txt2);

        SelectValue(selected);
    }

    public int getData() {
        return selectvalue;
    }
}
