/*
 * One key and value pair, both empty strings by default.
 */
package com.vellezo.cancheng.module.bean;

import java.io.Serializable;

/**
 * 键值参数
 */
public class UrlParam implements Serializable {
    public String key = "";
    public String value = "";
}
