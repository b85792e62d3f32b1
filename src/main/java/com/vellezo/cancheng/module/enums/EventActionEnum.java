package com.vellezo.cancheng.module.enums;

/**
 * There are no explicit values. ordinal() follows declaration order, so inserting a constant
 * shifts every later one.
 */
public enum EventActionEnum {
    UserLogin,
    PayComplate,
    SearchResult,
    Order_PayResult,
    UserLogOut,
    CannelLoading,
    ShowLoading,
    delete,
    add,
    edit,
    select,
    list,
    showcs,
    showhl,
    FinishMovie,    //电影结束了
    Movie_StatePlay,    //电影播放
    Movie_StatePause,    //电影暂停
    qiandao,    //签到
    syncuserinfodone,    //同步用户信息完成
    gourl,      //跳转URL
    close,      //关闭当前界面  当前执行关闭
    webapi,      //执行Web API
    recpushtoken,    //接收推送id
    weather_update,    //得到推送的天气信息
    ad_loadComplate,    //广告数据加载完成
    ystk_ok,    //添加卡成功
}
