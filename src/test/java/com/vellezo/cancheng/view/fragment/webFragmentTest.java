/*
 * Drives the almanac web tab inside MainActivity. The page's commands arrive as JavaScript alerts,
 * which alert() hands straight to the WebView's chrome client before reading which activity, if
 * any, was started. Login and logout events must reload the page with new mbid and daid values,
 * and a page from another site must not be obeyed. After recreation the tab must still show an
 * almanac page.
 */
package com.vellezo.cancheng.view.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.webkit.JsResult;
import android.webkit.WebView;

import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.vellezo.cancheng.MainActivity;
import com.vellezo.cancheng.R;
import com.vellezo.cancheng.TestHost;
import com.vellezo.cancheng.common.Config;
import com.vellezo.cancheng.module.bean.UserInfo;
import com.vellezo.cancheng.module.bean.fragmentmain;
import com.vellezo.cancheng.module.enums.EventActionEnum;
import com.vellezo.cancheng.tools.http.HttpRequest;
import com.vellezo.cancheng.view.activity.member.DangAnActivity_Add;
import com.vellezo.cancheng.view.activity.LoginActivity;
import com.vellezo.cancheng.view.activity.member.OrderCheckActivity;
import com.vellezo.cancheng.view.activity.WebActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class webFragmentTest {
    /**
     * Set by the test before any alert call; alert uses it for the chrome client and the current
     * address.
     */
    private WebView web;

    /** The page calls alert(message), as its script would; returns the screen it opened. */
    private Intent alert(String message) {
        shadowOf(web).getWebChromeClient().onJsAlert(web, web.getUrl(), message, new JsResult(r -> { }));
        // Null when the command started no activity; name passes that on, so the asserts can check
        // that nothing opened.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    private static String name(Intent started) {
        return started == null ? null : started.getComponent().getClassName();
    }

    @Test
    public void huangliPageAnswersItsCommandsAndReloadsOnLoginAndLogout() throws Exception {
        TestHost.start();
        TestHost.startedBefore(new UserInfo());
        MainActivity main = TestHost.launch();
        ViewPager pages = main.findViewById(R.id.viewpager);
        // getView() is read straight after, so the adapter must return the fragment already on
        // screen rather than a new one.
        webFragment tab = (webFragment) ((FragmentPagerAdapter) pages.getAdapter()).getItem(1);
        web = tab.getView().findViewById(R.id.webview);
        // Logged out, the page is requested with mbid=0 and an empty daid.
        assertEquals(Config.URL_BASE + "hl/index_flow.asp?mbid=0&daid=", shadowOf(web).getLastLoadedUrl());

        assertEquals(LoginActivity.class.getName(), name(alert("userlogin://")));
        assertEquals(LoginActivity.class.getName(), name(alert("checkuserinfo://")));
        // For an orderpay_wx command, the test expects paytype 0 and the order code taken from
        // between the underscores.
        Intent pay = alert("webapi://orderpay_wx_PC20261201001_7");
        assertEquals(OrderCheckActivity.class.getName(), name(pay));
        assertEquals(0, pay.getIntExtra("paytype", -1));
        assertEquals("PC20261201001", pay.getStringExtra("ordercode"));
        // A refund command opens nothing.
        assertNull(alert("webapi://refund_wx_PC20261201001_7"));
        // The gourl fields are split on |; the third field, 101, must reach the opened page as the
        // module's keyid.
        Intent page = alert("gourl://" + Config.URL_BASE + "info/101.html|冬至|101|0|1");
        assertEquals(WebActivity.class.getName(), name(page));
        assertEquals(101, ((fragmentmain) page.getSerializableExtra("module")).keyid);
        alert("showmbchange://");
        assertEquals(View.VISIBLE, tab.getView().findViewById(R.id.iv_changemb).getVisibility());
        // a followed link to another site can't command the app
        web.loadUrl("http://other.example/page.html");
        assertNull(alert("userlogin://"));
        web.loadUrl(Config.URL_BASE + "hl/index_flow.asp?mbid=0&daid=");

        // A real login against the test server; afterwards the page address carries mbid=1.
        Config.LoginUser = HttpRequest.userlogin("13800138000", "123456");
        TestHost.post(EventActionEnum.UserLogin);
        assertEquals(Config.URL_BASE + "hl/index_flow.asp?mbid=1&daid=", shadowOf(web).getLastLoadedUrl());
        // a member without archives is asked to add one
        assertNull(alert("checkuserinfo://"));
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("您尚未完善个人信息,是否现在完善?", shadowOf(ask).getMessage().toString());
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestHost.idle();
        assertEquals(DangAnActivity_Add.class.getName(), name(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()));

        Config.LoginUser = null;
        TestHost.post(EventActionEnum.UserLogOut);
        // After logout daid is -1, not empty as on the first load.
        assertEquals(Config.URL_BASE + "hl/index_flow.asp?mbid=0&daid=-1", shadowOf(web).getLastLoadedUrl());

        // recreated by the system, the tab keeps its page
        TestHost.launched.recreate();
        TestHost.idle();
        // The recreated fragment is a new object, so it is looked up by type among the activity's
        // fragments.
        webFragment restored = (webFragment) ((MainActivity) TestHost.launched.get()).getSupportFragmentManager().getFragments()
                .stream().filter(f -> f instanceof webFragment).findFirst().get();
        // Only the prefix is checked, leaving mbid and daid free.
        assertTrue(shadowOf((WebView) restored.getView().findViewById(R.id.webview)).getLastLoadedUrl().startsWith(Config.URL_BASE + "hl/index_flow.asp"));
    }
}
