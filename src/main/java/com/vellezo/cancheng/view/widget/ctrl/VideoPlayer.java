/*
 * Extends the JZ standard video player with its own play/pause icon, a back button and an ad
 * overlay box that is resized on pause and hidden on play. A tap on ivPlay or startButton first
 * asks an optional IBtnPlayState, and a false answer stops the action. The play and pause
 * callbacks update the shared isPlay flag and the icon. They then notify IPlayState if one is set,
 * or else post a movie event on the default EventBus. The overlay is sized by screen mode: small
 * in the normal window, the big box in landscape fullscreen, and 90% of the width at 16:9 in
 * portrait fullscreen.
 */
package com.vellezo.cancheng.view.widget.ctrl;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import cn.jzvd.JZMediaManager;
import cn.jzvd.JZUserAction;
import cn.jzvd.JZUserActionStandard;
import cn.jzvd.JZVideoPlayer;
import cn.jzvd.JZVideoPlayerStandard;

import com.vellezo.cancheng.R;
import com.vellezo.cancheng.module.bean.EventAction;
import com.vellezo.cancheng.module.enums.Enums;
import com.vellezo.cancheng.module.enums.EventActionEnum;
import com.vellezo.cancheng.utils.CommonUtils;
import com.vellezo.cancheng.utils.DisplayUtil;
import com.vellezo.cancheng.utils.LogUtils;
import com.vellezo.cancheng.utils.MyClickListener;

import java.util.TimerTask;

import org.greenrobot.eventbus.EventBus;

public class VideoPlayer extends JZVideoPlayerStandard {

    FrameLayout surface_container;
    private ImageView ivPlay;
    private ImageView iv_Playback;
    /**
     * Public and read again on each tap by the surface listener from setClick2Stop, so changing it
     * later switches single taps between toggling play and the base control behaviour.
     */
    public boolean isClick2Stop = true;
    /**
     * Playing-or-paused flag set by onStatePlaying, onStatePause and the surface tap handler. The
     * ivPlay handler reads it to choose between pause and start, and onMeasure reads it so it
     * resizes the overlay only while not playing.
     */
    public boolean isPlay = false;

    /**
     * 模块ID
     */
    public int Moduleid = Enums.ModuleType.App.getValue();

    private ImageView iv_ad;
    private ImageView ivAdClose;

    /**
     * Overlay sizes in pixels from a 260 by 146 dp base; the big box is twice that, 520 by 292 dp.
     */
    private int smallWidth = DisplayUtil.dip2px(getContext(), 260);
    private int smallHeight = DisplayUtil.dip2px(getContext(), 146);

    private int commWidth = (int)(smallWidth * 1.8);
    private int commHeight = (int)(smallHeight * 1.8);

    private int bigWidth = smallWidth * 2;
    private int bigHeight = smallHeight * 2;

    private Context context;

    /**
     * Overlay box that ShowAD and playOnThisJzvd resize and keep centered; it is hidden when
     * playback starts or when its close button is tapped.
     */
    private RelativeLayout rlVideoAd;

    public VideoPlayer(Context context) {
        super(context);
        this.context = context;
    }

    public VideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    public ImageView getIbPlay() {
        return ivPlay;
    }

    @Override
    public void setUp(String url, int screen, Object... objects) {
        super.setUp(url, screen, objects);
    }

    @Override
    public void init(Context context) {
        super.init(context);
        // Replaces the base start button handler: the base onClick runs only if no IBtnPlayState
        // is set or if its onStatePlaying returns true.
        startButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                boolean next = true;
                if (iBtnPlayState != null) {
                    next = iBtnPlayState.onStatePlaying();
                }
                if (next) {
                    VideoPlayer.super.onClick(v);
                }
            }
        });
        ivPlay = (ImageView) findViewById(R.id.ivPlay);
        iv_ad = (ImageView) findViewById(R.id.iv_ad);
        iv_Playback = (ImageView) findViewById(R.id.iv_Playback);
        rlVideoAd = (RelativeLayout) findViewById(R.id.rl_video_ad);
        ivAdClose = (ImageView) findViewById(R.id.iv_ad_close);
        surface_container = (FrameLayout) findViewById(R.id.surface_container);
        // 返回按钮
        iv_Playback.setVisibility(View.VISIBLE);
        // A tap on the ad image only shows a toast.
        iv_ad.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                CommonUtils.showToast(getContext(), "点击广告");
            }
        });
        ivAdClose.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                rlVideoAd.setVisibility(GONE);
            }
        });
        if (isPlay) {
            ivPlay.setImageResource(R.drawable.pause);
        } else {
            ivPlay.setImageResource(R.drawable.play);
        }
        ivPlay.setImageResource(R.drawable.play);
        // Hides the ad box first, then picks pause or start from isPlay. The icon, the media
        // manager call and the lifecycle call happen only when the IBtnPlayState check passes.
        // isPlay itself is not changed in this handler.
        ivPlay.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (rlVideoAd.getVisibility() == View.VISIBLE) {
                    rlVideoAd.setVisibility(View.GONE);
                }
                if (isPlay) {
                    boolean next = true;
                    if (iBtnPlayState != null) {
                        next = iBtnPlayState.onStatePause();
                    }
                    if (next) {

                        ivPlay.setImageResource(R.drawable.play);
                        JZMediaManager.pause();
                        //生命周期监听
                        JZVideoPlayer.goOnPlayOnPause();
                    }
                } else {
                    boolean next = true;
                    if (iBtnPlayState != null) {
                        next = iBtnPlayState.onStatePlaying();
                    }
                    if (next) {
                        ivPlay.setImageResource(R.drawable.pause);
                        JZMediaManager.start();
                        //生命周期监听
                        JZVideoPlayer.goOnPlayOnResume();
                    }
                }
            }
        });
        // The back button only posts FinishMovie; what happens next is left to the EventBus
        // subscribers.
        iv_Playback.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                EventAction eventAction = new EventAction();
                eventAction.action = EventActionEnum.FinishMovie;
                EventBus.getDefault().post(eventAction);
            }
        });
        JZ_USER_EVENT = new JZUserAction() {
            @Override
            public void onEvent(int type, Object url, int screen, Object... objects) {
                // A tap on the video pauses and shows the controls, or resumes and clears them.
                // Leaving fullscreen forces the screen mode back to normal.
                if (type == JZUserActionStandard.ON_CLICK_BLANK) {
                    // 单击：切换暂停/继续并切换控制栏
                    if (isPlay()) {
                        JZVideoPlayer.goOnPlayOnPause();
                        onClickUiToggle();
                    } else {
                        JZVideoPlayer.goOnPlayOnResume();
                        onCLickUiToggleToClear();
                    }
                } else if (type == JZUserAction.ON_QUIT_FULLSCREEN) {
                    currentScreen = SCREEN_WINDOW_NORMAL;
                }
                Log.d("JZ_USER_EVENT", type + "|||" + screen);
            }
        }
        ;
    }

    /**
     * 视频播放状态
     */
    private boolean isPlay() {
        // Preparing and -1 count as playing alongside CURRENT_STATE_PLAYING, so a tap during those
        // states takes the pause path.
        if (currentState == CURRENT_STATE_PREPARING || currentState == CURRENT_STATE_PLAYING || currentState == -1) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * 通知播放状态
     */
    @Override
    public void onStatePlaying() {
        // The overlay is hidden once playback starts. With no IPlayState set, Movie_StatePlay is
        // posted in place of the direct call.
        isPlay = true;
        if (ivPlay != null){
            ivPlay.setImageResource(R.drawable.pause);
        }
        super.onStatePlaying();
        rlVideoAd.setVisibility(View.GONE);
        if (iPlayState != null) {
            iPlayState.onStatePlaying();
        } else {
            EventAction eventAction = new EventAction();
            eventAction.action = EventActionEnum.Movie_StatePlay;
            EventBus.getDefault().post(eventAction);
        }
    }

    /**
     * 单击暂停/继续播放，双击交给回调处理
     */
    public void setClick2Stop(boolean click2Stop, final IDoubleClick iDoubleClick) {
        // The fullscreen button is hidden whatever click2Stop is. The surface listener is
        // installed only when click2Stop is true and init has found surface_container, and a later
        // call with false does not remove it.
        this.isClick2Stop = click2Stop;
        fullscreenButton.setVisibility(INVISIBLE);
        if (isClick2Stop && surface_container != null) {
            surface_container.setOnTouchListener(new MyClickListener(new MyClickListener.MyClickCallBack() {
                @Override
                public void oneClick() {
                    try {
                        // Checked again because isClick2Stop is public and can change after the
                        // listener is installed. The true branch flips isPlay and calls the
                        // lifecycle hooks without touching the icon.
                        if (isClick2Stop) {
                            if (isPlay) {
                                isPlay = false;
                                //生命周期监听
                                JZVideoPlayer.goOnPlayOnPause();
                            } else {
                                isPlay = true;
                                //生命周期监听
                                JZVideoPlayer.goOnPlayOnResume();
                            }
                        } else {
                            // Otherwise a single tap acts like the base blank tap: it restarts the
                            // hide timer and shows the seek position on the bottom bar. It also
                            // toggles the controls when no seek or volume drag is active.
                            startDismissControlViewTimer();
                            if (mChangePosition) {
                                long duration = getDuration();
                                // Seek target as a percent of the duration; a zero duration is
                                // divided as 1 so there is no division by zero. Example: seek
                                // 30000 with duration 120000 gives 3000000 / 120000 = 25.
                                int progress = (int) (mSeekTimePosition * 100L / (duration == 0L ? 1L : duration));
                                bottomProgressBar.setProgress(progress);
                            }
                            if (!mChangePosition && !mChangeVolume) {
                                onEvent(JZUserActionStandard.ON_CLICK_BLANK);
                                onClickUiToggle();
                            }
                        }
                    } catch (Exception e) {
                        // An exception in the tap handling is logged and not rethrown, so the
                        // touch listener keeps working.
                        Log.e("setOnTouchListener", e.toString());
                    }
                }

                @Override
                public void doubleClick() {
                    // Double taps go to the callback whatever isClick2Stop holds.
                    iDoubleClick.iDoubleClick();
                }
            }));
        }
    }

    /**
     * 通知暂停状态
     */
    @Override
    public void onStatePause() {
        isPlay = false;
        if (ivPlay != null){
            ivPlay.setImageResource(R.drawable.play);
        }
        super.onStatePause();
        // ShowAD resizes the overlay box for the current screen mode; this method does not change
        // the box's visibility.
        ShowAD();
        if (iPlayState != null) {
            iPlayState.onStatePause();
        } else {
            EventAction eventAction = new EventAction();
            eventAction.action = EventActionEnum.Movie_StatePause;
            EventBus.getDefault().post(eventAction);
        }
    }

    /**
     * Asked before a play or pause tap takes effect; returning false cancels that tap.
     */
    public interface IBtnPlayState {
        /**
         * 播放
         */
        boolean onStatePlaying();

        /**
         * 暂停
         */
        boolean onStatePause();
    }

    /**
     * 视频播放状态
     */
    public IPlayState iPlayState;

    /**
     * When set, receives the play and pause state changes in place of the EventBus events.
     */
    public interface IPlayState {

        /**
         * 播放
         */
        void onStatePlaying();

        /**
         * 暂停
         */
        void onStatePause();

    }

    public RelativeLayout getRlVideoAd() { return rlVideoAd; }

    public interface IDoubleClick {
        void iDoubleClick();
    }

    public IBtnPlayState iBtnPlayState;

    @Override
    public void onAutoCompletion() {
        super.onAutoCompletion();
    }

    @Override
    public void playOnThisJzvd() {
        super.playOnThisJzvd();
        // Resets the overlay to the small centered box when playback moves to this player.
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(smallWidth, smallHeight);
        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        rlVideoAd.setLayoutParams(layoutParams);
        rlVideoAd.requestLayout();

    }

    public void ShowAD() {
        // In the normal window the box is always small, and the width fallback there has no effect
        // on it. In fullscreen, a view not yet laid out (width 0) uses the screen size, so
        // orientation is judged from mScreenWidth and mScreenHeight.
        int width = this.getWidth();
        int height = this.getHeight();
        int tempwidth = 0;
        int tempheight = 0;
        if (currentScreen == SCREEN_WINDOW_NORMAL) {
            if (width == 0) {
                width = mScreenWidth;
            }
            tempwidth = smallWidth;
            tempheight = smallHeight;
        } else {
            if (width == 0) {
                width = mScreenWidth;
                height = mScreenHeight;
            }

            if (width > height) {
                tempwidth = bigWidth;
                tempheight = bigHeight;
            } else {
                // A portrait fullscreen player takes 90% of the width (the screen's while the view
                // is not laid out yet) at a 16:9 ratio (0.5625 = 9/16). Example: 1080 px wide
                // gives 972 by 546.
                tempwidth = (int) (width * 0.9);
                tempheight = (int) (tempwidth * 0.5625f);
            }

            LogUtils.w("``````````````````width = " + tempwidth);
            LogUtils.w("``````````````````height = " + tempheight);
        }

        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(tempwidth, tempheight);
        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        rlVideoAd.setLayoutParams(layoutParams);
        rlVideoAd.requestLayout();
        // Sets the same close behaviour as init: a tap hides the box.
        ivAdClose.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                rlVideoAd.setVisibility(View.GONE);
            }
        });
    }

    public void ShowAD(final int screen) {
        // Posted to the view's message queue, so the resize runs after the current pass, such as
        // the onMeasure call that asks for it, and getWidth reads the player size at that later
        // time. Screen 1 is the small box, 2 is 90% of the player width at 16:9 (1200 px wide
        // gives 1080 by 607), and any other value is the big box.
        rlVideoAd.post(new Runnable() {
            @Override
            public void run() {
                int width = 0;
                int height = 0;
                if (screen == 1) {
                    width = smallWidth;
                    height = smallHeight;
                } else if (screen == 2) {
                    width = (int) (getWidth() * 0.9);
                    height = (int) (width * 0.5625f);
                } else {
                    width = bigWidth;
                    height = bigHeight;
                }

                RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(width, height);
                layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
                rlVideoAd.setLayoutParams(layoutParams);
                rlVideoAd.requestLayout();
            }
        });

    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        Log.d("播放状态:", currentState == CURRENT_STATE_PLAYING ? "1" : "0");
        // Resizes the overlay on each measure while fullscreen and not playing, so a rotation
        // while paused gets the matching box.
        if (currentScreen == SCREEN_WINDOW_FULLSCREEN && !isPlay) {
            // Landscape (measured width above height) gets size 3, the big box; portrait gets size
            // 2, 90% of the view width.
            if (MeasureSpec.getSize(widthMeasureSpec) > MeasureSpec.getSize(heightMeasureSpec)) {
                ShowAD(3);
            } else {
                ShowAD(2);
            }
        }
    }
    @Override
    public void changeUiToPlayingShow() {
        super.changeUiToPlayingShow();
        // In the normal window the back button is kept shown, and any pending hide task is
        // cancelled.
        if (currentScreen == SCREEN_WINDOW_NORMAL){
            iv_Playback.setVisibility(View.VISIBLE);
            if (dissmiss != null){
                dissmiss.cancel();
            }
        }
    }
    @Override
    public void changeUiToPlayingClear() {
        super.changeUiToPlayingClear();
    }

    /**
     * 返回按钮隐藏任务
     */
    private DismissBackViewTask dissmiss;
    /**
     * A TimerTask runs on its Timer's thread, not the UI thread, so the hide is posted to the UI
     * thread where views may be changed.
     */
    private class DismissBackViewTask extends TimerTask{

        @Override
        public void run() {
            VideoPlayer.this.post(new Runnable() {
                @Override
                public void run() {
                    if (iv_Playback != null){
                        iv_Playback.setVisibility(View.GONE);
                    }
                }
            });
        }
    }

}
