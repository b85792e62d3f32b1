package com.vellezo.cancheng.module.bean;

import java.io.Serializable;

/**
 * 逐小时预报, hour 为 yyyyMMddHH
 */
public class weather_hour implements Serializable {
    /**
     * Read it with DateUtils.parseDate(hour, "yyyyMMddHH"), which returns null for bad text.
     */
    public String hour;
    public String temperature;
}
