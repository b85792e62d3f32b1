package com.vellezo.cancheng.view.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import cn.jzvd.JZMediaManager;

import com.vellezo.cancheng.common.Config;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class VideoActivityTest {

    /** Opens the video screen with these page parameters; returns what the player was given. */
    private static Object play(ActivityController<VideoActivity> video) {
        video.setup();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
        return JZMediaManager.getCurrentDataSource();
    }

    @Test
    public void playsTheGivenUrlAndClosesAndAScreenWithoutOnePlaysItsDefault() {
        String url = Config.URL_BASE + "video/test.mp4";
        ActivityController<VideoActivity> first = Robolectric.buildActivity(VideoActivity.class, new Intent().putExtra("urlparams", "url=" + url));
        assertEquals(url, play(first));
        first.pause().stop().destroy();

        ActivityController<VideoActivity> second = Robolectric.buildActivity(VideoActivity.class, new Intent().putExtra("urlparams", ""));
        assertEquals("https://media.example/202110/test1_1634027950530.mp4", play(second));
        second.pause().stop().destroy();
    }
}
