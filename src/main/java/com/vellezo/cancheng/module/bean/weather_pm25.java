/*
 * Serializable PM2.5 bean holding a reading, a level and a list title as strings, plus one nested
 * quality entry in listQuality.
 */
package com.vellezo.cancheng.module.bean;

import com.vellezo.cancheng.tools.annotation.ContentAs;

import java.io.Serializable;

public class weather_pm25 implements Serializable, Cloneable {

    public String ps_pm25;
    public String level;
    public String listTitle;
    @ContentAs(contentType = weather_pm25_quality.class)
    public weather_pm25_quality listQuality;

}
