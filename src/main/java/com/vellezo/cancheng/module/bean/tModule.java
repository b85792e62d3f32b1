/*
 * A category read by Gson. linkUrl accepts either "linkurl" or "linkUrl" in the JSON and is always
 * written as "linkurl".
 */
package com.vellezo.cancheng.module.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * 分类
 */
public class tModule implements Serializable, Cloneable {
    @SerializedName(value = "id")
    public int id;
    @SerializedName(value = "name")
    public String name = "";
    @SerializedName(value = "linkurl", alternate = {"linkUrl"})
    public String linkUrl = "";
    @SerializedName(value = "thumbnail")
    public String thumbnail = "";
}
