/*
 * A general JSON record that can nest: children holds more DataModule items, forming a tree. Each
 * server field has both a Gson SerializedName and a JsonProperty key, and ContentAs names the
 * element type of children. Under Gson, a key missing from the JSON leaves the field's default:
 * text fields stay "", keyid and moduleid stay -1, and children stays an empty list.
 */
package com.vellezo.cancheng.module.bean;

import com.google.gson.annotations.SerializedName;
import com.vellezo.cancheng.tools.annotation.ContentAs;
import com.vellezo.cancheng.tools.annotation.JsonProperty;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 通用数据模块
 */
public class DataModule implements Serializable, Cloneable {
    @SerializedName(value = "ModuleValue")
    @JsonProperty(key = "ModuleValue")
    public String ModuleValue = "";
    @SerializedName(value = "name")
    @JsonProperty(key = "name")
    public String name = "";
    @SerializedName(value = "name_sub")
    @JsonProperty(key = "name_sub")
    public String name_sub = "";
    @SerializedName(value = "summary")
    @JsonProperty(key = "summary")
    public String summary = "";
    @SerializedName(value = "memo")
    @JsonProperty(key = "memo")
    public String memo = "";
    @SerializedName(value = "username")
    @JsonProperty(key = "username")
    public String username = "";
    @SerializedName(value = "date")
    @JsonProperty(key = "date")
    public String date = "";
    @SerializedName(value = "code")
    @JsonProperty(key = "code")
    public String code = "";
    @SerializedName(value = "thumbnail")
    @JsonProperty(key = "thumbnail")
    public String thumbnail = "";
    @SerializedName(value = "cover")
    @JsonProperty(key = "cover")
    public String cover = "";
    @SerializedName(value = "linkUrl")
    @JsonProperty(key = "linkUrl")
    public String linkUrl = "";
    @SerializedName(value = "keyid")
    @JsonProperty(key = "keyid")
    public long keyid = -1;
    @SerializedName(value = "moduleid")
    @JsonProperty(key = "moduleid")
    public int moduleid = -1;
    @SerializedName(value = "key")
    @JsonProperty(key = "key")
    public String key = "";
    @SerializedName(value = "values")
    @JsonProperty(key = "values")
    public String values = "";
    @SerializedName(value = "isthis")
    @JsonProperty(key = "isthis")
    public int isthis = 0;
    @SerializedName(value = "isckecked")
    @JsonProperty(key = "isckecked")
    public int isckecked = 0;
    @SerializedName(value = "children")
    @ContentAs(contentType = DataModule.class)
    @JsonProperty(key = "children")
    public List<DataModule> children = new ArrayList<DataModule>();

    //本地
    public subinfo_ywqm subinfo = null;
    public boolean isselect = false;
}
