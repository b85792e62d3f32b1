package com.vellezo.cancheng.module.bean;

import java.io.Serializable;

/**
 * 接口返回结果 {code,msg,data,total}
 */
public class DoResult implements Serializable {
    public int resultCode = 1;
    public int code = 1;
    public String msg = "";//接口返回说明
    public String data = null;//data 的 JSON 文本
    public int total = 0;
    /**
     * actionid is -1 unless set, and data and body start null.
     */
    public int actionid = -1;
    public String body = null;//原始返回内容
}
