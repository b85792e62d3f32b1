/*
 * Serializable air-quality entry whose five fields, site through hour, are all plain strings.
 */
package com.vellezo.cancheng.module.bean;

import java.io.Serializable;

public class weather_pm25_quality implements Serializable, Cloneable {
    public String site;
    public String listKey;
    public String listAqiVal;
    public String listValue;
    public String hour;
}
