/*
 * Calendar page payload made of three DataModule sections under the keys tools, holidays and
 * listdata. It has no SerializedName, so Gson falls back to the field names, which match those
 * keys.
 */
package com.vellezo.cancheng.module.bean;

import com.vellezo.cancheng.tools.annotation.ContentAs;
import com.vellezo.cancheng.tools.annotation.JsonProperty;

import java.io.Serializable;

/**
 * 日历页: 实用工具、节日节气、文章列表
 */
public class data_calendar_home implements Serializable {
    @ContentAs(contentType = DataModule.class)
    @JsonProperty(key = "tools")
    public DataModule tools;

    @ContentAs(contentType = DataModule.class)
    @JsonProperty(key = "holidays")
    public DataModule holidays;

    @ContentAs(contentType = DataModule.class)
    @JsonProperty(key = "listdata")
    public DataModule listdata;
}
