package com.vellezo.cancheng.module.bean;

import java.io.Serializable;

/**
 * One index entry. Every field is a string; an empty field is left unparsed.
 */
public class weather_zhishu_item implements Serializable,Cloneable{


    public String item_url;//	string		指数详情URL，点击弹出指数详情页面
    public String item_title;//	string		指数名（系统名称）
    public String  item_name;//	string指数显示名称（客户后台填写，默认为空）
    public String item_other_url;//	string		指数图标URL（白底）
    public String item_desc;//	string		指数名称
    public String item_icon;
    public String item_icon_white;//	string		指数图标URL（黑底）
}
