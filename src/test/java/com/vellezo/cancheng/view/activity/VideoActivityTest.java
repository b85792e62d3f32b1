package com.vellezo.cancheng.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import cn.jzvd.JZMediaManager;

import com.vellezo.cancheng.common.Config;
import com.vellezo.cancheng.common.VideoPayInfo;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class VideoActivityTest {

    @Test
    public void playsTheGivenUrlWithTheVideoLibrary() {
        String url = Config.URL_BASE + "video/test.mp4";
        Robolectric.buildActivity(VideoActivity.class, new Intent().putExtra("urlparams", "url=" + url)).setup();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
        assertEquals(url, JZMediaManager.getCurrentDataSource());
    }

    @Test
    public void playCounterSpendsPaidViewsBeforeGiftedOnes() {
        VideoPayInfo pay = Config.videoPayInfo(RuntimeEnvironment.getApplication());
        pay.setCount(1);
        pay.setExtracount(2);
        assertEquals(3, pay.getAllCount());
        assertEquals(1, pay.videoPayCount());
        pay.subVideoPayCount();
        assertEquals(2, pay.videoPayCount());
        pay.subVideoPayCount();
        pay.subVideoPayCount();
        assertFalse(pay.hasCount());
        pay.subVideoPayCount();
        assertEquals(0, Config.videoPayInfo(RuntimeEnvironment.getApplication()).getAllCount());
    }
}
