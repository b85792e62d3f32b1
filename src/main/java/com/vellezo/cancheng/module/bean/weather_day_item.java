/*
 * Serializable bean for one forecast day; every field except pm25 is a String, so sunrise and moon
 * times keep any day-offset suffix and must be parsed by callers.
 */
package com.vellezo.cancheng.module.bean;

import java.io.Serializable;

/**
 * 逐日预报, date 为 yyyy-MM-dd, 时间为 HH:mm (可带 +1/-1)
 */
public class weather_day_item implements Serializable {
    public String date;
    public String sunriseTime;
    public String sunsetTime;
    public String moonrise;
    public String moonset;
    public String moon_phase;
    public String temperature_day;
    public String temperature_night;
    public String weather_day;
    public String weather_night;
    public weather_pm25 pm25;
}
