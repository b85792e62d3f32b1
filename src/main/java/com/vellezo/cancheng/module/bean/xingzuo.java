/*
 * Plain bean of nine string fields, where each JsonProperty key equals its field name, so keys map
 * one-to-one onto fields. Unlike the weather beans, it is neither Serializable nor Cloneable.
 */
package com.vellezo.cancheng.module.bean;

import com.vellezo.cancheng.tools.annotation.JsonProperty;

public class xingzuo {
    @JsonProperty(key = "color")
    public String color;
    @JsonProperty(key = "day")
    public String day;
    @JsonProperty(key = "imain")
    public String imain;
    @JsonProperty(key = "img")
    public String img;
    @JsonProperty(key = "month")
    public String month;
    @JsonProperty(key = "number")
    public String number;
    @JsonProperty(key = "sj")
    public String sj;
    @JsonProperty(key = "xq")
    public String xq;
    @JsonProperty(key = "xz")
    public String xz;
}
