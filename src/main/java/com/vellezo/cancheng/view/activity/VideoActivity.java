/*
 * Plays a video inside the app from the address in the "url" part of the "urlparams" extra, or
 * from the built-in default when that part is empty. A 30-step countdown in tv_time drops by one
 * each second, but only while the player is playing and the confirm panel is hidden. While the
 * count is above zero, the close button pauses playback and shows a keep/exit panel. Once it
 * reaches zero, the close button finishes at once. A FinishMovie event also closes the screen, and
 * onDestroy stops the countdown and releases the players.
 */
package com.vellezo.cancheng.view.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toolbar;

import cn.jzvd.JZVideoPlayer;

import com.vellezo.cancheng.R;
import com.vellezo.cancheng.common.Config;
import com.vellezo.cancheng.utils.CommonUtils;
import com.vellezo.cancheng.module.bean.EventAction;
import com.vellezo.cancheng.module.enums.EventActionEnum;
import com.vellezo.cancheng.view.widget.ctrl.VideoPlayer;

/**
 * 应用内视频播放
 *
 */
public class VideoActivity extends activity_base{
    RelativeLayout rl_close;
    TextView tv_time,tv_btn_keep,tv_btn_out;
    View view_mask;
    RelativeLayout rl_check;
    TextView tv_check;
    private String VIDEO_URL = "https://media.example/202110/test1_1634027950530.mp4";
    private VideoPlayer videoPlayer;
    Handler handler;
    boolean hasplay=true;
    /**
     * Seconds still to count down; the close button reads it to choose between the confirm panel
     * and finishing.
     */
    int sencount=30;
    /**
     * True while the confirm panel is shown; countdown skips its decrement then, so the timer
     * freezes.
     */
    boolean pausecheck=false;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video);
        rl_close=findViewById(R.id.rl_close);
        tv_time=findViewById(R.id.tv_time);
        view_mask=findViewById(R.id.view_mask);
        rl_check=findViewById(R.id.rl_check);
        tv_check=findViewById(R.id.tv_check);
        tv_btn_keep=findViewById(R.id.tv_btn_keep);
        tv_btn_out=findViewById(R.id.tv_btn_out);
        videoPlayer = findViewById(R.id.surface_view);
        //页面参数中的视频地址 (url=...)
        String url = CommonUtils.getParam(getIntent().getStringExtra("urlparams"), "url");
        // Only a non-empty parameter replaces the default, and it is URL-decoded first.
        if (url.length() > 0) VIDEO_URL = CommonUtils.URLDecode(url);
        videoPlayer.setUp(VIDEO_URL,JZVideoPlayer.SCREEN_WINDOW_NORMAL,"");
        //保持屏幕常亮
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        videoPlayer.iPlayState=new VideoPlayer.IPlayState() {
            @Override
            public void onStatePlaying() {
                dismissAdPop();
            }

            @Override
            public void onStatePause() {
                showAdPop();
            }
        };
        // When hasplay is set, the play button callback returns true at once. Otherwise it asks
        // Config whether a daily count remains. With none left it shows a dialog and returns
        // false.
        videoPlayer.iBtnPlayState=new VideoPlayer.IBtnPlayState() {
            @Override
            public boolean onStatePlaying() {
                if (hasplay){
                    return true;
                }else {
                    //今日次数是否游览完成
                    boolean allowplay=true;
                    if (!hasplay && !Config.videoPayInfo(VideoActivity.this).hasCount()){
                        allowplay=false;
                        //显示提示
                        AlertDialog.Builder builder=new AlertDialog.Builder(VideoActivity.this);
                        builder.setTitle("您今日观看次数已经用完，分享好友下载可增加次数~");
                        builder.setPositiveButton("分享好友", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {

                            }
                        });
                        builder.setNegativeButton("取消", null);
                        builder.show();

                    }
                    //更改地址（播放）
                    playUrl(VIDEO_URL);
                    return allowplay;
                }
            }

            @Override
            public boolean onStatePause() {
                return true;
            }
        };
        // setUp runs again here, and playback starts through the delayed post inside playUrl.
        playUrl(VIDEO_URL);
        //关闭提示继续观看
        tv_btn_keep.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showCheck(false);
            }
        });
        //退出
        tv_btn_out.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        //点击关闭，计时未结束时显示确认提示，结束后直接关闭
        rl_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (sencount > 0) showCheck(true);
                else finish();
            }
        });
        // The Handler must exist before countdown() runs, because countdown posts to this field
        // and onDestroy clears its queue.
        handler=new Handler();
        //开始计时
        countdown();
    }
    private void playUrl(String url){
        try {
            if (hasplay){
                // With hasplay set, the player is set up again with the adapter image display
                // type, then started.
                JZVideoPlayer.setVideoImageDisplayType(JZVideoPlayer.VIDEO_IMAGE_DISPLAY_TYPE_ADAPTER);
                videoPlayer.setUp(url,JZVideoPlayer.SCREEN_WINDOW_NORMAL,"");
                // startVideo and the resume call run 300 ms after setUp, on a separate main-thread
                // Handler.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        videoPlayer.startVideo();
                        VideoPlayer.goOnPlayOnResume();
                    }
                }, 300);
                //扣数
                if (!hasplay){
                    hasplay=true;
                    Config.videoPayInfo(VideoActivity.this).subVideoPayCount();
                }
            }else {
                // Without hasplay, every player is released instead of starting one.
                JZVideoPlayer.releaseAllVideos();
            }

        }catch (Exception e){
            e.printStackTrace();
        }
    }

    private void dismissAdPop(){

    }
    private void showAdPop(){

    }
    /**
     * true pauses playback, toggles the player UI and sets pausecheck, which stops countdown, then
     * shows the mask and panel. false resumes playback, clears the player UI and hides both again.
     */
    private void showCheck(boolean show){
        if (show){
            VideoPlayer.goOnPlayOnPause();
            videoPlayer.onClickUiToggle();
            pausecheck=true;
            view_mask.setVisibility(View.VISIBLE);
            rl_check.setVisibility(View.VISIBLE);
        }else {
            VideoPlayer.goOnPlayOnResume();
            videoPlayer.onCLickUiToggleToClear();
            pausecheck=false;
            view_mask.setVisibility(View.GONE);
            rl_check.setVisibility(View.GONE);
        }

    }
    @Override
    protected void onEventMain(EventAction message){
        try {
            if (message.action== EventActionEnum.FinishMovie){
                this.finish();
            }
        } catch (Exception e) {
            Log.e("onEventMainThread", e.toString());
        }
    }
    private void countdown(){
        // Each run re-posts itself one second later while sencount stays above zero. Starting at
        // 30, after 30 playing seconds the count reaches 0: tv_time is hidden and the chain ends,
        // so the close button then finishes directly.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                try {
                    //播放中且未弹出确认时才计时
                    if (videoPlayer.currentState==JZVideoPlayer.CURRENT_STATE_PLAYING && !pausecheck) sencount--;
                    //正常继续计算
                    if (sencount<=0) tv_time.setVisibility(View.GONE);
                    else {
                        tv_time.setEnabled(false);
                        // Shows, for example, "29 | " after the first playing second.
                        tv_time.setText(sencount+" | ");
                        countdown();
                    }
                }catch (Exception e){
                    // An exception skips the re-post, so the countdown stops for good.
                    Config.ErrorProess("countdown:"+e.toString());
                }
            }
        },1000);
    }

    @Override
    protected void onDestroy() {
        try {
            // Stops the countdown and releases the shared player state before the activity is torn
            // down.
            handler.removeCallbacksAndMessages(null);
            JZVideoPlayer.releaseAllVideos();
        }catch (Exception e){
            Config.ErrorProess("onDestroy:"+e.toString());
        }
        super.onDestroy();
    }

    /**
     * The base onCreate calls initData before this class's setContentView. These hooks stay empty
     * because all setup is done in onCreate.
     */
    @Override
    public void setToolbar(Toolbar toolbar) {

    }

    @Override
    public void initData() {

    }

    @Override
    public void initView() {

    }

    @Override
    public void ClickRightBtn() {

    }
}
