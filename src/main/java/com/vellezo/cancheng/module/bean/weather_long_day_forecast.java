/*
 * Serializable holder for a list of per-day forecast entries (weather_day_item).
 */
package com.vellezo.cancheng.module.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 多日预报
 */
public class weather_long_day_forecast implements Serializable {
    public List<weather_day_item> info;
}
