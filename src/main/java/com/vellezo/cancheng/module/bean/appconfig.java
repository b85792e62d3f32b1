/*
 * Local settings that Config.setAppconfig saves whole as JSON. areasinfo stays null until it is
 * set.
 */
package com.vellezo.cancheng.module.bean;

import java.io.Serializable;

/**
 * 本地配置
 */
public class appconfig implements Serializable {
    public int check_tk = 0;//1 已同意服务条款和隐私政策
    public int status_push = 1;//1 接收推送
    public UserInfo memberinfo = new UserInfo();
    public areas areasinfo = null;
}
