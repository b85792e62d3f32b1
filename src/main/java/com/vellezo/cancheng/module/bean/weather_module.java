/*
 * Serializable bean that groups one weather payload: base info, hourly and long-range forecasts,
 * the recommended index group, feature data and PM2.5 readings, each held in its own nested bean.
 */
package com.vellezo.cancheng.module.bean;

import com.google.gson.annotations.SerializedName;
import com.vellezo.cancheng.tools.annotation.ContentAs;
import com.vellezo.cancheng.tools.annotation.JsonProperty;

import java.io.Serializable;

public class weather_module implements Serializable, Cloneable {

    @JsonProperty(key = "baseinfo")
    @SerializedName("baseinfo")
    @ContentAs(contentType = weather_base_base.class)
    public weather_base_base baseinfo;

    @JsonProperty(key = "hour_forecast")
    @SerializedName("hour_forecast")
    public weather_24hour_forecast hour_forecast;

    @ContentAs(contentType = weather_base.class)
    public weather_base weather;

    public weather_zhishu recommend_zhishu;

    @ContentAs(contentType = weather_feature.class)
    public weather_feature feature;

    @ContentAs(contentType = weather_long_day_forecast.class)
    public weather_long_day_forecast long_day_forecast;
    @ContentAs(contentType = weather_pm25.class)
    public weather_pm25 ps_pm25;

    /**
     * The class implements Cloneable, so super.clone cannot throw here and the copy is never null.
     * The nested beans stay shared with the original, so edits to their fields show in both.
     */
    @Override
    public Object clone() { //浅拷贝
        weather_module o = null;
        try {
            o = (weather_module) super.clone();
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }
        return o;
    }
}
