/*
 * Runs VideoActivity with a "urlparams" extra and checks three things: what the player is handed,
 * the play-button callback, and the close flow that a countdown governs. Time only moves when the
 * main looper is idled, so each wait on delayed work advances it by a fixed span. JZMediaManager's
 * current data source is static and is read after setup, so each controller is paused, stopped and
 * destroyed before the next one is built.
 */
package com.vellezo.cancheng.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import cn.jzvd.JZMediaManager;

import com.vellezo.cancheng.R;
import com.vellezo.cancheng.common.Config;
import com.vellezo.cancheng.view.widget.ctrl.VideoPlayer;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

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
        // Idling the main looper for 400 ms lets work posted with a delay during setup run before
        // the data source is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
        return JZMediaManager.getCurrentDataSource();
    }

    @Test
    public void playsTheGivenUrlAndClosesAndAScreenWithoutOnePlaysItsDefault() {
        String url = Config.URL_BASE + "video/test.mp4";
        // The url travels inside a query-style string as url=..., not as an extra of its own.
        ActivityController<VideoActivity> first = Robolectric.buildActivity(VideoActivity.class, new Intent().putExtra("urlparams", "url=" + url));
        assertEquals(url, play(first));
        first.pause().stop().destroy();

        // An empty urlparams gives no url, so the screen plays its built-in address.
        ActivityController<VideoActivity> second = Robolectric.buildActivity(VideoActivity.class, new Intent().putExtra("urlparams", ""));
        assertEquals("https://media.example/202110/test1_1634027950530.mp4", play(second));
        second.pause().stop().destroy();
    }

    @Test
    public void aTapOnThePlayButtonBeforePlaybackAsksToPlay() {
        VideoActivity a = Robolectric.buildActivity(VideoActivity.class, new Intent().putExtra("urlparams", "")).setup().get();
        VideoPlayer player = a.findViewById(R.id.surface_view);
        List<String> asked = new ArrayList<>();
        // The listener records which callback fires and returns false from both.
        player.iBtnPlayState = new VideoPlayer.IBtnPlayState() {
            @Override
            public boolean onStatePlaying() {
                asked.add("play");
                return false;
            }

            @Override
            public boolean onStatePause() {
                asked.add("pause");
                return false;
            }
        };
        a.findViewById(R.id.ivPlay).performClick();
        // Before playback starts, a tap on ivPlay calls onStatePlaying exactly once and never
        // onStatePause.
        assertEquals(List.of("play"), asked);
    }

    @Test
    public void closeAsksWhileTheCountdownRunsThenClosesAndTheCountdownEndsWithTheScreen() {
        ActivityController<VideoActivity> video = Robolectric.buildActivity(VideoActivity.class, new Intent().putExtra("urlparams", ""));
        VideoActivity a = video.setup().get();
        VideoPlayer player = a.findViewById(R.id.surface_view);
        // A close while the countdown runs shows the rl_check prompt instead of finishing.
        a.findViewById(R.id.rl_close).performClick();
        assertTrue(a.findViewById(R.id.rl_check).isShown());
        // tv_btn_keep leaves the screen open.
        a.findViewById(R.id.tv_btn_keep).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
        // the player plays for the 30 seconds the countdown counts
        player.currentState = VideoPlayer.CURRENT_STATE_PLAYING;
        // Thirty-one seconds covers the 30-second count with one to spare; afterwards tv_time is
        // hidden and a close finishes the screen at once.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(31));
        assertFalse(a.findViewById(R.id.tv_time).isShown());
        a.findViewById(R.id.rl_close).performClick();
        assertTrue(a.isFinishing());

        ActivityController<VideoActivity> left = Robolectric.buildActivity(VideoActivity.class, new Intent().putExtra("urlparams", ""));
        VideoActivity b = left.setup().get();
        // The screen is destroyed before a second has passed, so a countdown still running would
        // write to tv_time after this point.
        left.pause().stop().destroy();
        // the countdown would have shown "30 | " a second in
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        // Three seconds after destroy, tv_time still holds an empty string, so the countdown ended
        // with the screen.
        assertEquals("", ((TextView) b.findViewById(R.id.tv_time)).getText().toString());
    }
}
