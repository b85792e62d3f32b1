/*
 * Stand-in for the Pangle ad SDK (com.bytedance.sdk.openadsdk), which is not served: a reward
 * video ad; watched to the end, the reward is verified.
 */
package com.bytedance.sdk.openadsdk;

import android.app.Activity;

public class TTRewardVideoAd {
    private RewardAdInteractionListener listener;

    public interface RewardAdInteractionListener {
        void onAdShow();

        void onAdClose();

        void onVideoComplete();

        void onRewardVerify(boolean rewardVerify, int rewardAmount, String rewardName, int errorCode, String errorMsg);

        void onSkippedVideo();
    }

    public void setRewardAdInteractionListener(RewardAdInteractionListener listener) {
        this.listener = listener;
    }

    public void showRewardVideoAd(Activity activity) {
        AdScreen.show(activity, new AdScreen.Events() {
            @Override
            public void onShow() {
                listener.onAdShow();
            }

            @Override
            public void onComplete() {
                listener.onVideoComplete();
                // The reward is fixed here (verified, amount 1, empty name), unlike Pangle, which
                // reports the slot's configured reward.
                listener.onRewardVerify(true, 1, "", 0, "");
            }

            @Override
            public void onSkip() {
                listener.onSkippedVideo();
            }

            @Override
            public void onClose() {
                listener.onAdClose();
            }
        });
    }
}
