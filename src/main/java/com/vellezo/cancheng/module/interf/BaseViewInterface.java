package com.vellezo.cancheng.module.interf;

/**
 * Contract for screens: build the views, load the data, and handle the right-hand button.
 */
public interface BaseViewInterface {
    void initView();

    void initData();

    void ClickRightBtn();
}
