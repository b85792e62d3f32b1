/*
 * One weather index cell that shows an icon chosen by index type, a name and a value, all set in
 * setData.
 */
package com.vellezo.cancheng.view.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.vellezo.cancheng.R;
import com.vellezo.cancheng.module.enums.Enums;

/**
 * 天气指数: 图标、名称与数值
 */
public class weather_air_zhishu extends LinearLayout {
    /**
     * Ten icons in the order of WeatherZhiShuType.value(). A new enum value needs an icon here,
     * since a value outside 0 to 9 throws ArrayIndexOutOfBoundsException.
     */
    private static final int[] ICONS = {R.mipmap.icon_zs_tgwd, R.mipmap.icon_zs_uv, R.mipmap.icon_zs_sd, R.mipmap.icon_zs_jsl,
            R.mipmap.icon_zs_cy, R.mipmap.icon_zs_chuyou, R.mipmap.icon_zs_xc, R.mipmap.icon_zs_gm, R.mipmap.icon_zs_hz, R.mipmap.icon_zs_wl};
    private ImageView iv_icon;
    private TextView tv_title;
    private TextView tv_value;

    public weather_air_zhishu(Context context) {
        this(context, null);
    }

    public weather_air_zhishu(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.weather_air_zhishu, this, true);
        iv_icon = (ImageView) findViewById(R.id.iv_icon);
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_value = (TextView) findViewById(R.id.tv_value);
    }

    public void setData(String title, String value, Enums.WeatherZhiShuType type) {
        tv_title.setText(title);
        tv_value.setText(value);
        // For example, a type whose value() is 1 gets icon_zs_uv, and 9 gets icon_zs_wl.
        iv_icon.setImageResource(ICONS[type.value()]);
    }
}
