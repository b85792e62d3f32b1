/*
 * Province, city and county lists kept in parallel. list_city.get(p) holds the cities of province
 * p, and list_county.get(p).get(c) holds the counties of city c in that province.
 */
package com.vellezo.cancheng.module.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 省市县: list_city 按省下标, list_county 按省、市下标
 */
public class areas implements Serializable {
    public List<area> list_prov = new ArrayList<>();
    public List<List<area>> list_city = new ArrayList<>();
    public List<List<List<area>>> list_county = new ArrayList<>();

    public static class area implements Serializable {
        public String name = "";
        public String citycode = "";
    }
}
