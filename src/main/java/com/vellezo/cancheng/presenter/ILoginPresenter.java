package com.vellezo.cancheng.presenter;

import com.vellezo.cancheng.module.bean.DoResult;
import com.vellezo.cancheng.module.bean.UserInfo;

/**
 * Login presenter contract: submit takes credentials and reports through Callback, giving a
 * UserInfo on success or a DoResult on failure.
 */
public interface ILoginPresenter {

    //定义接口回调
    interface Callback {
        //成功回调
        void onSubSuccess(UserInfo cb);
        //失败回调
        void onSubFailed(DoResult cb);
    }
    //登录
    void submit(String userid, String pwd);

    void destroy();
}
