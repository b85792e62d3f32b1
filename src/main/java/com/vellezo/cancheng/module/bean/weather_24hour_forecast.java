/*
 * Serializable holder for a list of hourly forecast entries (weather_hour).
 */
package com.vellezo.cancheng.module.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 24小时预报
 */
public class weather_24hour_forecast implements Serializable {
    public List<weather_hour> info;
}
