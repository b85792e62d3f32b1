/*
 * A picker option that can nest further options in datalist. toString returns txt, so pickers that
 * display items through toString show that text.
 */
package com.vellezo.cancheng.module.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 选项
 */
public class selectmodule implements Serializable {
    public String txt = "";
    public String code = "";
    public int keyid = 0;
    public int isselect = 0;//1 已选
    public int option = 0;//选择器下标
    public List<selectmodule> datalist = new ArrayList<>();

    /**
     * 选择器显示的文字
     */
    @Override
    public String toString() {
        return txt;
    }
}
