/*
 * Order form values, all strings defaulting to "". The Str fields come in two sets, the second
 * ending in C, each with name parts, sex, year, month, day, hour and minute. area1 to area3 and
 * two other fields follow.
 */
package com.vellezo.cancheng.module.bean;

import java.io.Serializable;

/**
 * 测算提交信息(订单 orderinfo)
 */
public class subinfo_ywqm implements Serializable {
    public String productname = "";
    public String StrName = "";
    public String StrLName = "";
    public String StrFName = "";
    public String StrSex = "";
    public String StrYear = "";
    public String StrMonth = "";
    public String StrDay = "";
    public String StrHour = "";
    public String StrMin = "";
    public String StrNameC = "";
    public String StrLNameC = "";
    public String StrFNameC = "";
    public String StrSexC = "";
    public String StrYearC = "";
    public String StrMonthC = "";
    public String StrDayC = "";
    public String StrHourC = "";
    public String StrMinC = "";
    public String area1 = "";
    public String area2 = "";
    public String area3 = "";
    public String qwbq = "";
    public String zty = "";
}
