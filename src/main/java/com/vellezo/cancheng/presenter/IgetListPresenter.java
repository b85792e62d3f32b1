/*
 * Contract for fetching list data from a URL with a JSON body, answered through Callback.
 */
package com.vellezo.cancheng.presenter;

import com.vellezo.cancheng.module.bean.DoResult;

public interface IgetListPresenter {

    //定义接口回调
    interface Callback {
        //成功回调
        void onSubSuccess(DoResult cb);
        //失败回调
        void onSubFailed(DoResult cb);

        void onComplate(DoResult cb);
    }
    //获取数据
    void getdata(String url, String postjsondata);
    /**
     * The int tags the request so the callbacks can tell which request answered.
     */
    void getdata(String url, String postjsondata,int id);

    void destroy();
}
