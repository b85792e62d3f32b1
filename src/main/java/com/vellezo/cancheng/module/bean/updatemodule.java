/*
 * Version update record readable by Gson or the JsonProperty reader under the same keys: a title,
 * info text, the app download address and a versioncode, which defaults to 0.
 */
package com.vellezo.cancheng.module.bean;

import com.google.gson.annotations.SerializedName;
import com.vellezo.cancheng.tools.annotation.JsonProperty;

import java.io.Serializable;

/**
 * 版本更新
 */
public class updatemodule implements Serializable {
    @SerializedName(value = "title")
    @JsonProperty(key = "title")
    public String title = "";
    @SerializedName(value = "info")
    @JsonProperty(key = "info")
    public String info = "";
    @SerializedName(value = "appurl")
    @JsonProperty(key = "appurl")
    public String appurl = "";
    @SerializedName(value = "versioncode")
    @JsonProperty(key = "versioncode")
    public int versioncode = 0;
}
