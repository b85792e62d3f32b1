/*
 * Shows a rewarded video ad in its own screen. onCreate may show a hint toast, gets an ad loader
 * from TTAdManagerHolder and requests a reward video. When the video loads, the shared
 * rewardListener is attached and the ad is shown. A verified reward is broadcast on EventBus as an
 * edit action for the video ad module, and the screen finishes when the ad closes or fails to
 * load.
 */
package com.vellezo.cancheng.view.activity;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdLoadType;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;
import com.vellezo.cancheng.commombiz.TTAdManagerHolder;
import com.vellezo.cancheng.module.bean.EventAction;
import com.vellezo.cancheng.module.enums.Enums;
import com.vellezo.cancheng.module.enums.EventActionEnum;
import com.vellezo.cancheng.utils.CommonUtils;

import org.greenrobot.eventbus.EventBus;

/**
 * 激励视频广告: 看完后发出视频广告的编辑消息, 关闭广告后结束
 */
public class ADActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //tip: 0 不提示
        if (getIntent().getIntExtra("tip", 1) != 0) {
            // The tip extra defaults to 1, so the hint shows unless the caller passes tip=0.
            CommonUtils.showToast(this, "完整观看视频即可获得奖励");
        }
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId("YOUR_REWARD_CODE_ID")
                .setAdLoadType(TTAdLoadType.LOAD)
                .build();
        // The loader is created for this activity. Loading is asynchronous, and the error callback
        // shows the SDK message before finishing.
        TTAdManagerHolder.get().createAdNative(this).loadRewardVideoAd(adSlot, new TTAdNative.RewardVideoAdListener() {
            @Override
            public void onError(int code, String message) {
                CommonUtils.showToast(ADActivity.this, "广告加载失败:" + message);
                finish();
            }

            @Override
            public void onRewardVideoAdLoad(TTRewardVideoAd ad) {
                // The listener is attached before showing, so interaction callbacks from the shown
                // ad reach it.
                ad.setRewardAdInteractionListener(rewardListener);
                ad.showRewardVideoAd(ADActivity.this);
            }

            @Override
            public void onRewardVideoCached() {
            }
        });
    }

    /**
     * As a field initializer it already exists when onCreate starts the load. Only the close and
     * reward-verify callbacks act; the other callbacks are empty.
     */
    private final TTRewardVideoAd.RewardAdInteractionListener rewardListener = new TTRewardVideoAd.RewardAdInteractionListener() {
        @Override
        public void onAdShow() {
        }

        @Override
        public void onAdClose() {
            finish();
        }

        @Override
        public void onVideoComplete() {
        }

        @Override
        public void onRewardVerify(boolean rewardVerify, int rewardAmount, String rewardName, int errorCode, String errorMsg) {
            // Only a verified reward posts the event. memberFragment rebinds on any edit action,
            // whatever the module id, so this event refreshes it too.
            if (rewardVerify) {
                EventAction action = new EventAction();
                action.action = EventActionEnum.edit;
                action.moduleid = Enums.ModuleType.视频广告.getValue();
                EventBus.getDefault().post(action);
            }
        }

        @Override
        public void onSkippedVideo() {
        }
    };
}
