/*
 * Starts CSJSplashActivity with a splash code and checks three things. One ad view is added to
 * splash_container, and the screen stays open until three seconds of main-looper time pass. It
 * then finishes without starting another activity. A second launch with no extras finishes at
 * once.
 */
package com.vellezo.cancheng.view.activity;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;

import com.vellezo.cancheng.R;
import com.vellezo.cancheng.TestHost;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CSJSplashActivityTest {

    @Test
    public void splashAdShowsThenFinishesWithoutStartingAnything() {
        // The activity reads three extras: the code id, the express flag and the half-size flag.
        Intent in = new Intent().putExtra("splash_rit", "YOUR_SPLASH_CODE_ID").putExtra("is_express", false).putExtra("is_half_size", false);
        CSJSplashActivity a = Robolectric.buildActivity(CSJSplashActivity.class, in).setup().get();
        // Runs pending work so that the ad view is attached before the container is counted.
        TestHost.idle();
        assertTrue(((ViewGroup) a.findViewById(R.id.splash_container)).getChildCount() == 1);
        assertFalse(a.isFinishing());
        // Advances the paused main looper by three seconds, which runs any delayed task due by
        // then.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertTrue(a.isFinishing());
        assertTrue(shadowOf(a).getNextStartedActivity() == null);

        // Built without the splash_rit extra.
        CSJSplashActivity noCode = Robolectric.buildActivity(CSJSplashActivity.class).setup().get();
        TestHost.idle();
        assertTrue(noCode.isFinishing());
    }
}
