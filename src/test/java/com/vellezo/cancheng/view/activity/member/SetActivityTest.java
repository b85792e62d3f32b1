/*
 * Exercises the settings screen with member 2 logged in, both as Config.LoginUser and inside the
 * saved app config, against a fresh test server and a list of captured events. The tests cover the
 * push switch updating the screen, the saved config and the server; logout and confirmed account
 * deletion clearing the member and posting UserLogOut; a refused deletion leaving the screen
 * working; and the three legal rows opening their URLs.
 */
package com.vellezo.cancheng.view.activity.member;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.widget.TextView;

import backend.AppServer;

import com.vellezo.cancheng.R;
import com.vellezo.cancheng.TestHost;
import com.vellezo.cancheng.common.Config;
import com.vellezo.cancheng.module.bean.EventAction;
import com.vellezo.cancheng.module.bean.UserInfo;
import com.vellezo.cancheng.module.bean.appconfig;
import com.vellezo.cancheng.module.enums.EventActionEnum;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class SetActivityTest {
    private AppServer server;
    /**
     * Events posted during a test; the first one is read at index 0.
     */
    private List<EventAction> events;

    @Before
    public void login() throws Exception {
        server = TestHost.start();
        events = TestHost.events();
        Config.LoginUser = new UserInfo();
        Config.LoginUser.id = 2;
        // Storing the member in the saved config matters because logout and deletion are checked
        // by that copy's id dropping to 0.
        appconfig c = Config.getAppconfig();
        c.memberinfo = Config.LoginUser;
        Config.setAppconfig(c);
    }

    @Test
    public void pushSwitchGoesToTheStandInAndTheSavedConfig() throws Exception {
        SetActivity a = Robolectric.buildActivity(SetActivity.class).setup().get();
        assertEquals("关闭", ((TextView) a.findViewById(R.id.tv_keshi)).getText().toString());
        a.findViewById(R.id.rl_keshi).performClick();
        // The saved config changes at once, with no wait, while the server's copy below is only
        // awaited.
        assertEquals(0, Config.getAppconfig().status_push);
        assertEquals("开启", ((TextView) a.findViewById(R.id.tv_keshi)).getText().toString());
        assertTrue(TestHost.waitFor(() -> server.member(2).get("status_push").getAsInt() == 0));
    }

    @Test
    public void logoutClearsTheMember() {
        SetActivity a = Robolectric.buildActivity(SetActivity.class).setup().get();
        a.findViewById(R.id.rl_loginout).performClick();
        assertEquals(0, Config.getmbid());
        assertEquals(0, Config.getAppconfig().memberinfo.id);
        assertEquals(EventActionEnum.UserLogOut, events.get(0).action);
        assertTrue(a.isFinishing());
    }

    @Test
    public void accountDeletionAfterTheConfirmDialog() throws Exception {
        SetActivity a = Robolectric.buildActivity(SetActivity.class).setup().get();
        a.findViewById(R.id.rl_useroff).performClick();
        // Deletion runs only after the confirm dialog's positive button is pressed; the server
        // then has no member 2 and the local id is 0.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertTrue(TestHost.waitFor(a::isFinishing));
        assertNull(server.member(2));
        assertEquals(0, Config.getmbid());
        assertEquals(EventActionEnum.UserLogOut, events.get(0).action);
    }

    @Test
    public void aRefusedDeletionLeavesTheScreenUsable() throws Exception {
        // Set after login, so the screen builds with an id the server refuses.
        Config.LoginUser.id = 99; // a member the server no longer has
        SetActivity a = Robolectric.buildActivity(SetActivity.class).setup().get();
        a.findViewById(R.id.rl_useroff).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Waits for the single deletion call and for the latest dialog to close; a push tap must
        // then still reach the server, and the screen stays open.
        assertTrue(TestHost.waitFor(() -> server.calls("useroff") == 1 && !ShadowDialog.getLatestDialog().isShowing()));
        a.findViewById(R.id.rl_keshi).performClick();
        assertTrue(TestHost.waitFor(() -> server.calls("userset") == 1));
        assertTrue(!a.isFinishing());
    }

    @Test
    public void legalPagesOpenInTheBrowser() {
        SetActivity a = Robolectric.buildActivity(SetActivity.class).setup().get();
        // Rows and URLs are paired by index.
        int[] rows = {R.id.rl_aboutus, R.id.rl_yingshi, R.id.rl_fuwu};
        String[] urls = {Config.URL_gywm, Config.URL_ystk, Config.URL_fwtk};
        for (int i = 0; i < rows.length; i++) {
            a.findViewById(rows[i]).performClick();
            Intent page = shadowOf(a).getNextStartedActivity();
            assertEquals(urls[i], page.getStringExtra("url"));
        }
    }
}
