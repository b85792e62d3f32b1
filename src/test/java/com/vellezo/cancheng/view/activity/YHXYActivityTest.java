/*
 * Opens YHXYActivity with and without a "ystk" extra, and checks its title, the bundled asset page
 * its WebView loads, and the result each answer button sets. With ystk 2, ystk.html loads and the
 * yes button returns 2 as the result code. Without the extra, fwtk.html loads and the no button
 * returns 0. Either answer finishes the screen.
 */
package com.vellezo.cancheng.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;
import android.widget.TextView;

import com.vellezo.cancheng.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class YHXYActivityTest {

    @Test
    public void termsPageShowsItsTextAndAnswersAgreeWithItsNumberOrDeclineWithZero() {
        Intent privacy = new Intent(RuntimeEnvironment.getApplication(), YHXYActivity.class).putExtra("ystk", 2);
        YHXYActivity a = Robolectric.buildActivity(YHXYActivity.class, privacy).setup().get();
        assertEquals("稳私条款", ((TextView) a.findViewById(R.id.tv_title)).getText().toString());
        assertEquals("file:///android_asset/webyhxy/ystk.html", shadowOf((WebView) a.findViewById(R.id.webview)).getLastLoadedUrl());
        a.findViewById(R.id.tv_btn_check_yes).performClick();
        assertEquals(2, shadowOf(a).getResultCode());
        assertTrue(a.isFinishing());

        YHXYActivity b = Robolectric.buildActivity(YHXYActivity.class).setup().get();
        assertEquals("file:///android_asset/webyhxy/fwtk.html", shadowOf((WebView) b.findViewById(R.id.webview)).getLastLoadedUrl());
        b.findViewById(R.id.tv_btn_check_no).performClick();
        assertEquals(0, shadowOf(b).getResultCode());
        assertTrue(b.isFinishing());
    }
}
