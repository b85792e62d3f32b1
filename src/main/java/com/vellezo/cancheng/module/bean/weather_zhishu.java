/*
 * Serializable group with a title, a description and a list of weather_zhishu_item entries in
 * item.
 */
package com.vellezo.cancheng.module.bean;

import com.vellezo.cancheng.tools.annotation.ContentAs;

import java.io.Serializable;
import java.util.List;

public class weather_zhishu implements Serializable,Cloneable{

    public String title;

    public String desc;

    @ContentAs(contentType = weather_zhishu_item.class)
    public List<weather_zhishu_item> item;
}
