/*
 * Holds a tab item's display name, two icon resource ids and a class name. There are no setters,
 * so only subclasses or same-package code can assign the protected fields.
 */
package com.vellezo.cancheng.module.bean;

import java.io.Serializable;

public class BaseTabItemInfo   implements Serializable {

    protected  String mShowName;

    protected  int mNormalIconRes;

    protected  int mPressedIconRes;

    protected String mClassName;



    public   String getShowName(){
        return mShowName;
    }
    public   int getNormalIconRes(){

        return mNormalIconRes;
    }
    public   int getPressedIconRes(){
        return mPressedIconRes;
    }

    public   String getClassName(){
        return mClassName;
    }

}
