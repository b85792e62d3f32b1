/*
 * Fetches list data off the main thread with RxJava 1 and reports to a Callback on the Android
 * main thread. getdata wraps DataGetter.getdatalist in an Observable on the io scheduler, observes
 * on the main thread, and tags each result with the caller's action id. It keeps the subscription
 * in a CompositeSubscription, which destroy cancels before dropping the callback.
 */
package com.vellezo.cancheng.presenter.impl;

import com.vellezo.cancheng.controller.operator.DataGetter;
import com.vellezo.cancheng.module.bean.DoResult;
import com.vellezo.cancheng.presenter.IgetListPresenter;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

public class getListPresenter implements IgetListPresenter {

    //创建订阅程序
    private Subscription mSubscription;
    private CompositeSubscription mCompositeSubscription = new CompositeSubscription();
    private Callback mCallback;
    private boolean misDoingData;
    public getListPresenter(Callback cb)
    {
        this.mCallback = cb;
    }
    @Override
    public void getdata(final String url,final String postjsondata) {
        // A request made without an id is tagged -1.
        getdata(url,postjsondata,-1);
    }
    @Override
    public void getdata(final String url,final  String postjsondata, final int action) {
        // mSubscription holds only the latest request, while the composite keeps all of them for
        // destroy.
        this.mSubscription = Observable.create(new Observable.OnSubscribe<DoResult>() {
            @Override
            public void call(Subscriber<? super DoResult> mSubscriber) {
                //正在操作数据
                misDoingData = true;
                try{
                    DoResult obj = DataGetter.getdatalist(url, postjsondata);
                    mSubscriber.onNext(obj);
                }catch(Exception ex){
                    mSubscriber.onError(ex);
                }finally {
                    // After onError, the observeOn stage is finished and drops this onCompleted,
                    // so onComplate fires only after a successful fetch.
                    mSubscriber.onCompleted();
                }
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<DoResult>() {
            @Override
            public void onCompleted() {
                misDoingData = false;
                // Completion gets a fresh DoResult that carries only the action id, since the
                // fetched data already went to onSubSuccess.
                DoResult cb = new DoResult();
                cb.actionid = action;
                mCallback.onComplate(cb);
            }

            @Override
            public void onError(Throwable e) {
                misDoingData = false;
                if(mCallback != null)
                {
                    DoResult cb = new DoResult();
                    cb.resultCode = 1;
                    cb.msg = e==null?"":e.getMessage();
                    cb.actionid = action;
                    mCallback.onSubFailed(cb);
                }
            }

            @Override
            public void onNext(DoResult obj) {
                misDoingData = false;
                // The returned DoResult itself is tagged and passed on, so the callback receives
                // the object that DataGetter built.
                obj.actionid = action;
                if(mCallback != null)
                {
                    mCallback.onSubSuccess(obj);
                }
            }
        });
        this.mCompositeSubscription.add(this.mSubscription);
    }

    @Override
    public void destroy() {
        if(mCompositeSubscription!=null)
        {
            mCompositeSubscription.unsubscribe();
        }
        if(mSubscription!=null&&!mSubscription.isUnsubscribed())
        {
            mSubscription.unsubscribe();
        }
        mCallback = null;
    }
}
