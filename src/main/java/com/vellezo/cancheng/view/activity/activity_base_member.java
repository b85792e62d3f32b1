/*
 * Base for activities that need a logged-in user; it also closes the activity when a UserLogOut
 * event arrives.
 */
package com.vellezo.cancheng.view.activity;

import android.os.Bundle;

import com.vellezo.cancheng.module.bean.EventAction;
import com.vellezo.cancheng.module.enums.EventActionEnum;

/**
 * 需要登录的 activity 基类
 *
 */
public abstract class activity_base_member extends activity_base {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Must be set before super.onCreate, because the base class checks it there.
        mustlogin=true;
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onEventMain(EventAction action){
        if (action.action== EventActionEnum.UserLogOut){
            finish();
        }
    }
}
