/*
 * Search response with two lists, information items and apps, annotated for both Gson and the
 * JsonProperty reader. ContentAs gives each list's element type. Both lists start empty.
 */
package com.vellezo.cancheng.module.bean;

import com.google.gson.annotations.SerializedName;
import com.vellezo.cancheng.tools.annotation.ContentAs;
import com.vellezo.cancheng.tools.annotation.JsonProperty;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 搜索结果
 */
public class searchresult implements Serializable {
    @SerializedName(value = "infolist")
    @ContentAs(contentType = InfoList.class)
    @JsonProperty(key = "infolist")
    public List<InfoList> infolist = new ArrayList<InfoList>();

    @SerializedName(value = "applist")
    @ContentAs(contentType = Com_Applist.class)
    @JsonProperty(key = "applist")
    public List<Com_Applist> applist = new ArrayList<Com_Applist>();
}
