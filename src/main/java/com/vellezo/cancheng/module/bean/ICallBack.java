/*
 * A single method that receives whether the dialog was confirmed.
 */
package com.vellezo.cancheng.module.bean;

/**
 * 确认框回调
 */
public interface ICallBack {
    void doAction(boolean ok);
}
