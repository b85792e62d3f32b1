/*
 * WeChat app-pay parameters parsed by Gson; every field is text and defaults to "".
 */
package com.vellezo.cancheng.module.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * 微信 APP 支付参数
 */
public class WeiXinAppPayModule implements Serializable {
    @SerializedName(value = "appid")
    public String appid = "";
    @SerializedName(value = "partnerid")
    public String partnerid = "";
    @SerializedName(value = "prepayid")
    public String prepayid = "";
    /**
     * package is a Java keyword, so the field is named packageinfo. Gson reads either
     * "packageinfo" or "package" but always writes "packageinfo".
     */
    @SerializedName(value = "packageinfo", alternate = {"package"})
    public String packageinfo = "";
    @SerializedName(value = "noncestr")
    public String noncestr = "";
    @SerializedName(value = "timestamp")
    public String timestamp = "";
    @SerializedName(value = "sign")
    public String sign = "";
}
