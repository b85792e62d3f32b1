/*
 * Runs a login call off the main thread with RxJava 1 and delivers the outcome to a Callback on
 * the Android main thread. submit wraps DataGetter.userlogin in an Observable, subscribes on the
 * io scheduler, observes on the main thread, and keeps the Subscription both in mSubscription and
 * in a CompositeSubscription. destroy cancels them and drops the callback, so results that arrive
 * later are discarded.
 */
package com.vellezo.cancheng.presenter.impl;

import com.vellezo.cancheng.controller.operator.DataGetter;
import com.vellezo.cancheng.module.bean.DoResult;
import com.vellezo.cancheng.module.bean.UserInfo;
import com.vellezo.cancheng.presenter.ILoginPresenter;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

public class LoginPresenter implements ILoginPresenter{
    //创建订阅程序
    private Subscription mSubscription;
    /**
     * mSubscription is overwritten on each submit, so this composite is what lets destroy cancel
     * every earlier login and not just the last one.
     */
    private CompositeSubscription mCompositeSubscription = new CompositeSubscription();
    private ILoginPresenter.Callback mCallback;
    /**
     * Set true on the io thread when the work starts, and set back to false in whichever
     * main-thread callback runs next.
     */
    private boolean misDoingData;

    public LoginPresenter(ILoginPresenter.Callback cb)
    {
        this.mCallback = cb;
    }
    @Override
    public void submit(final String code,final String pwd) {
        this.mSubscription = Observable.create(new Observable.OnSubscribe<UserInfo>() {
            @Override
            public void call(Subscriber<? super UserInfo> mSubscriber) {
                //正在操作数据
                misDoingData = true;
                try{
                    // Runs synchronously and returns the user directly, which is why
                    // subscribeOn(Schedulers.io()) below is needed to keep it off the main thread.
                    UserInfo userinfo = DataGetter.userlogin(code, pwd);
                    mSubscriber.onNext(userinfo);
                }catch(Exception ex){
                    mSubscriber.onError(ex);
                }finally {
                    // After onError, the observeOn stage is already finished and ignores this
                    // onCompleted, so on the failure path only onError reaches the subscriber.
                    mSubscriber.onCompleted();
                }
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<UserInfo>() {
            @Override
            public void onCompleted() {
               misDoingData = false;
            }

            @Override
            public void onError(Throwable e) {
                misDoingData = false;
                if(mCallback != null)
                {
                    DoResult cb = new DoResult();
                    cb.resultCode = 1;
                    // A null throwable yields an empty message, and resultCode 1 marks the
                    // failure.
                    cb.msg = e==null?"":e.getMessage();
                    mCallback.onSubFailed(cb);
                }
            }

            @Override
            public void onNext(UserInfo userinfo) {
                misDoingData = false;
                // A null user from userlogin is reported as a failure with a fixed message, not as
                // a success.
                if(userinfo!=null)
                {
                    if(mCallback != null)
                    {
                        mCallback.onSubSuccess(userinfo);
                    }
                }
                else
                {
                    if(mCallback != null)
                    {
                        DoResult cb = new DoResult();
                        cb.resultCode = 1;
                        cb.msg = "登录失败001";
                        mCallback.onSubFailed(cb);
                    }
                }
            }
        });
        this.mCompositeSubscription.add(this.mSubscription);
    }

    @Override
    public void destroy() {
        if(mCompositeSubscription!=null)
        {
            // This already cancels mSubscription. The check below only covers a subscription
            // that was never added.
            mCompositeSubscription.unsubscribe();
        }
        if(mSubscription!=null&&!mSubscription.isUnsubscribed())
        {
            mSubscription.unsubscribe();
        }
        mCallback = null;
    }
}
