/*
 * Serializable bean of current-weather readings; every field is a public String, so numeric values
 * such as temperature need parsing by callers.
 */
package com.vellezo.cancheng.module.bean;

import java.io.Serializable;

/**
 * 实时天气
 */
public class weather_base implements Serializable {
    public String temperature;
    public String weather;
    public String wind_direction;
    public String wind_power;
    public String precipitation;
    public String real_feel_temperature;
    public String humidity;
    public String uv;
}
