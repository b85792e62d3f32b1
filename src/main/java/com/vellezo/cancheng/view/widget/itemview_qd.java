/*
 * One day cell of the seven-day check-in strip, inflated from view_qd, whose whole look is set by
 * setData from the checked and today flags.
 */
package com.vellezo.cancheng.view.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.vellezo.cancheng.R;

/**
 * 七日签到中的一天: 已签到实心, 今天加框
 */
public class itemview_qd extends LinearLayout {
    private TextView tv_day;
    private TextView tv_coins;

    public itemview_qd(Context context) {
        // Passes null attrs so cells built in code and cells built from XML share one setup.
        this(context, null);
    }

    public itemview_qd(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.view_qd, this, true);
        tv_day = (TextView) findViewById(R.id.tv_day);
        tv_coins = (TextView) findViewById(R.id.tv_coins);
    }

    public void setData(String day, String coins, boolean checked, boolean isToday) {
        tv_day.setText(isToday ? "今天" : day);
        tv_coins.setText(coins);
        // Checked wins over today: a checked day gets shape_border_huanse even when it is today,
        // an unchecked today gets shape_qd_today, and any other day gets shape_border_huise.
        setBackgroundResource(checked ? R.drawable.shape_border_huanse : isToday ? R.drawable.shape_qd_today : R.drawable.shape_border_huise);
        tv_coins.setTextColor(getResources().getColor(checked ? R.color.colorWhite : R.color.text_normal));
    }
}
