/*
 * An information item readable by Gson or the JsonProperty reader under the same keys. Text fields
 * default to "" and id to 0.
 */
package com.vellezo.cancheng.module.bean;

import com.google.gson.annotations.SerializedName;
import com.vellezo.cancheng.tools.annotation.JsonProperty;

import java.io.Serializable;

/**
 * 信息
 */
public class InfoList implements Serializable, Cloneable {
    @SerializedName(value = "id")
    @JsonProperty(key = "id")
    public int id;
    @SerializedName(value = "title")
    @JsonProperty(key = "title")
    public String title = "";
    @SerializedName(value = "cover")
    @JsonProperty(key = "cover")
    public String cover = "";
    @SerializedName(value = "linkurl")
    @JsonProperty(key = "linkurl")
    public String linkurl = "";
}
