/*
 * Link to a module page with its title, icon and display options. Config.setUrl checks noparam to
 * leave out the member and archive parameters. clone returns a shallow copy.
 */
package com.vellezo.cancheng.module.bean;

import java.io.Serializable;

/**
 * 模块链接
 */
public class fragmentmain implements Serializable, Cloneable {
    public String title = "";
    public String iconurl = "";
    public String linkurl = "";
    public long keyid = -1;
    public int moduleid = -1;
    public String memo = "";
    public int resid = 0;//0 系统图标 1 自定义图标
    public String txttag = "";
    public int hascomment = 1;//0 不显示评论
    public int noparam = 0;//1 不添加参数

    @Override
    public Object clone() {
        fragmentmain o = null;
        try {
            o = (fragmentmain) super.clone();
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }
        return o;
    }
}
