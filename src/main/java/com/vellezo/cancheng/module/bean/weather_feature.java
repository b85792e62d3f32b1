package com.vellezo.cancheng.module.bean;

import java.io.Serializable;

/**
 * 天气数据段(未使用的字段不展开)
 */
public class weather_feature implements Serializable {
}
