/*
 * Drives MainActivity end to end under Robolectric against the local AppServer that TestHost.start
 * points the app at. The tests cover terms consent, daily clock-in and the update offer, throttled
 * member sync, the promotion panel, tab switching, routing of a tapped push, and push token
 * binding. Each test first restarts the server and the EventBus through TestHost.start, then sets
 * the saved state (startedBefore or Config fields) before launching, because the checks depend on
 * what MainActivity finds at start. TestHost.waitFor awaits background work by idling the main
 * looper until a condition holds, and the server's recorded operations and call counts show what
 * reached it.
 */
package com.vellezo.cancheng;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import backend.AppServer;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.vellezo.cancheng.common.Config;
import com.vellezo.cancheng.module.enums.EventActionEnum;
import com.vellezo.cancheng.tools.http.HttpRequest;
import com.mpaas.mps.adapter.api.MPPush;
import com.vellezo.cancheng.view.activity.LoginActivity;
import com.vellezo.cancheng.view.activity.WebActivity;
import com.vellezo.cancheng.view.activity.YHXYActivity;
import com.xiaomi.mipush.sdk.MiPushMessage;

import java.net.URLEncoder;

import java.util.Date;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowSystemProperties;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    /**
     * Assigned at the top of each test from TestHost.start; opers reads this server's recorded
     * operations, so it must be set before opers is called.
     */
    private AppServer server;

    /**
     * Counts the recorded operations whose actype and keyid both match. For example, opers(0, -1)
     * counts the actype 0 records with keyid -1 that the clock-in test watches.
     */
    private int opers(int actype, long keyid) {
        int n = 0;
        for (JsonElement e : server.opers()) {
            JsonObject o = e.getAsJsonObject();
            // A record lacking either field makes o.get return null and the call fail, so each
            // recorded operation is expected to carry both.
            if (o.get("actype").getAsInt() == actype && o.get("keyid").getAsLong() == keyid) {
                n++;
            }
        }
        return n;
    }

    /** The user leaves the app for a moment and comes back. */
    private static void leaveAndReturn() {
        // Walks the launched activity through the whole background-and-back life cycle, then idles
        // so that whatever those callbacks posted has run before the caller checks.
        TestHost.launched.pause().stop().restart().start().resume();
        TestHost.idle();
    }

    @Test
    public void firstStartAsksForBothTermsAndOnlyAgreeingOpensTheTabs() throws Exception {
        server = TestHost.start();
        // startedBefore is not called here, so the terms count as never accepted and the launch
        // starts YHXYActivity for a result. Refusing it must show the apology dialog and leave
        // check_tk at 0.
        MainActivity refused = TestHost.launch();
        TestHost.forResult(refused, YHXYActivity.class, t -> t.findViewById(R.id.tv_btn_check_no).performClick());
        AlertDialog sorry = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("很抱歉,您不同意我们的服务条款,无法为您服务。", shadowOf(sorry).getMessage().toString());
        assertEquals(0, Config.getAppconfig().check_tk);

        // A second launch asks again. Agreeing walks through two terms screens, whose ystk extra
        // is 1 and then 2, and check_tk becomes 1 only after the second one.
        MainActivity main = TestHost.launch();
        YHXYActivity first = TestHost.forResult(main, YHXYActivity.class, t -> t.findViewById(R.id.tv_btn_check_yes).performClick());
        assertEquals(1, first.getIntent().getIntExtra("ystk", 0));
        YHXYActivity second = TestHost.forResult(main, YHXYActivity.class, t -> t.findViewById(R.id.tv_btn_check_yes).performClick());
        assertEquals(2, second.getIntent().getIntExtra("ystk", 0));
        assertEquals(1, Config.getAppconfig().check_tk);
        ViewGroup foot = main.findViewById(R.id.ll_main_foot);
        // The five tab buttons exist once both agreements are in, and the calendar tab comes
        // first.
        assertEquals(5, foot.getChildCount());
        assertEquals("日历", ((TextView) foot.getChildAt(0).findViewById(R.id.tv_tab_title)).getText().toString());
    }

    @Test
    public void dailyClockInOnceAndANewerVersionIsOfferedAndDownloaded() throws Exception {
        server = TestHost.start();
        // Terms are accepted and nobody is logged in. Raising the version the server reports to 2
        // is what makes the update panel appear.
        TestHost.startedBefore(null);
        server.state("version").getAsJsonObject().addProperty("versioncode", 2);
        MainActivity main = TestHost.launch();
        View panel = main.findViewById(R.id.rl_update);
        assertTrue(TestHost.waitFor(() -> panel.getVisibility() == View.VISIBLE));
        assertEquals("发现新版本", ((TextView) main.findViewById(R.id.tv_update_title)).getText().toString());
        // One actype 0 record per start: returning to the app must neither send another nor leave
        // a request in flight.
        assertEquals(1, opers(0, -1));
        leaveAndReturn();
        assertFalse(main.isgeting);
        assertEquals(1, opers(0, -1));

        // Update now downloads the package. Both the progress max and the progress equal the 65536
        // bytes the server sends, and the next started activity is the install intent with the
        // package-archive MIME type.
        main.findViewById(R.id.btn_update_now).performClick();
        ProgressBar progress = main.findViewById(R.id.pb_update_downfile);
        assertTrue(TestHost.waitFor(() -> "开始安装。".equals(((TextView) main.findViewById(R.id.tv_update_msg)).getText().toString())));
        assertEquals(65536, progress.getMax());
        assertEquals(65536, progress.getProgress());
        Intent install = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("application/vnd.android.package-archive", install.getType());

        // a member too, though a sync after the clock-in replaces the member's record with the server's
        TestHost.startedBefore(HttpRequest.userlogin("13800138000", "123456"));
        // The activity is only created here, so dateTime_runnow can be set before start and resume
        // run the start-up work.
        ActivityController<MainActivity> started = Robolectric.buildActivity(MainActivity.class).create();
        MainActivity member = started.get();
        member.dateTime_runnow = new Date(); // synced a moment ago: this start only clocks in
        // Assigning launched makes leaveAndReturn drive this member activity rather than the
        // earlier one.
        TestHost.launched = started.start().postCreate(null).resume().visible();
        // The count reaching 2 shows that the member's start sent one more actype 0 record.
        assertTrue(TestHost.waitFor(() -> opers(0, -1) == 2 && !member.isgeting));
        // Moving the last sync back 4 minutes (240000 ms, more than the 180000 ms of three
        // minutes) lets the next return send the second getuserinfo call.
        member.dateTime_runnow = new Date(member.dateTime_runnow.getTime() - 4 * 60 * 1000);
        leaveAndReturn();
        assertTrue(TestHost.waitFor(() -> server.calls("getuserinfo") == 2 && !member.isgeting_sync));
        // After the sync has replaced the member's record, a further return must not clock in
        // again, so the count stays at 2.
        leaveAndReturn();
        assertFalse(member.isgeting);
        assertEquals(2, opers(0, -1));
    }

    @Test
    public void memberAndHomeConfigSyncAtMostEveryThreeMinutes() throws Exception {
        server = TestHost.start();
        // The server's member 1 gets a new nickname before launch. The start-up sync must copy it
        // into both LoginUser and the saved appconfig's memberinfo.
        TestHost.startedBefore(HttpRequest.userlogin("13800138000", "123456"));
        server.member(1).addProperty("nickname", "新的昵称");
        MainActivity main = TestHost.launch();
        assertTrue(TestHost.waitFor(() -> "新的昵称".equals(Config.LoginUser.nickname)));
        assertEquals("新的昵称", Config.getAppconfig().memberinfo.nickname);
        // The same start fills list_indextmodule with the server's two home modules.
        assertEquals(2, Config.list_indextmodule.size());

        leaveAndReturn();
        // a sync sent now would still be running, or already counted by the server
        assertFalse(main.isgeting_sync);
        // Only the start-up call has reached the server, because a return within three minutes
        // sends none.
        assertEquals(1, server.calls("getuserinfo"));
        // four minutes later
        main.dateTime_runnow = new Date(main.dateTime_runnow.getTime() - 4 * 60 * 1000);
        leaveAndReturn();
        // With the last sync time 4 minutes back, a single return is enough to send the second
        // getuserinfo.
        assertTrue(TestHost.waitFor(() -> server.calls("getuserinfo") == 2));
    }

    @Test
    public void promotionsPopUpJoinAsksForLoginAndCloseShowsTheNext() throws Exception {
        server = TestHost.start();
        // Nobody is logged in, so the join button opens LoginActivity instead of joining.
        TestHost.startedBefore(null);
        MainActivity main = TestHost.launch();
        View panel = main.findViewById(R.id.rl_promotional);
        TextView ok = main.findViewById(R.id.tv_btn_ok);
        assertTrue(TestHost.waitFor(() -> panel.getVisibility() == View.VISIBLE));
        assertEquals("立即参加", ok.getText().toString());
        ok.performClick();
        assertEquals(LoginActivity.class.getName(), TestHost.started());

        // LoginUser is set directly, and the same button now joins. The server records actype 13
        // for keyid 1, the label changes and a success dialog appears.
        Config.LoginUser = HttpRequest.userlogin("13800138000", "123456");
        ok.performClick();
        assertTrue(TestHost.waitFor(() -> "去看看".equals(ok.getText().toString())));
        assertEquals(1, opers(13, 1));
        assertEquals("参加成功,奖励已发放", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        // the close is counted by the server before its reply frees the next one
        assertTrue(TestHost.waitFor(() -> opers(1, 1) == 1 && !main.isgeting_clickpro));

        // Closing the panel records actype 1 for keyid 2, and the panel ends hidden.
        main.findViewById(R.id.iv_promotional_close).performClick();
        assertTrue(TestHost.waitFor(() -> opers(1, 2) == 1));
        assertEquals(View.GONE, panel.getVisibility());
    }

    @Test
    public void tabsSwitchByTapAndSwipeAndBackWarnsFirst() throws Exception {
        server = TestHost.start();
        TestHost.startedBefore(null);
        MainActivity main = TestHost.launch();
        ViewGroup foot = main.findViewById(R.id.ll_main_foot);
        ViewPager pages = main.findViewById(R.id.viewpager);
        // The pressed colour marks the selected tab. After each tap exactly one title must carry
        // it, and every title must keep its top drawable (index 1 of the compound drawables).
        int pressed = main.getResources().getColor(R.color.main_tab_text_color_pressed);
        // Visits tabs 1 to 4 and then 0, so each tab is selected once and the first tab is
        // selected again last.
        for (int tab : new int[]{1, 2, 3, 4, 0}) {
            foot.getChildAt(tab).performClick();
            assertEquals(tab, pages.getCurrentItem());
            for (int i = 0; i < 5; i++) {
                TextView title = foot.getChildAt(i).findViewById(R.id.tv_tab_title);
                assertEquals(i == tab, title.getCurrentTextColor() == pressed);
                assertNotNull(title.getCompoundDrawables()[1]);
            }
        }
        // the weather tab asked for location
        assertEquals("权限提醒", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
        // Setting the pager's page stands for a swipe, and the tab bar must follow by highlighting
        // tab 1.
        pages.setCurrentItem(1);
        TextView huangli = foot.getChildAt(1).findViewById(R.id.tv_tab_title);
        assertEquals(pressed, huangli.getCurrentTextColor());

        // the first back only warns (a second one within 2 s calls System.exit, which would end the host)
        main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        // Only the toast appears and the activity keeps running.
        assertEquals("再次点击退出APP", ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());
    }

    @Test
    public void aTappedPushBringsTheAppUpAndOpensItsPage() throws Exception {
        server = TestHost.start();
        // The manufacturer and the system property are set before Config.init and the launch, so
        // anything the app reads from them at start-up sees these values.
        ShadowBuild.setManufacturer("Xiaomi");
        ShadowSystemProperties.override("ro.miui.ui.version.name", "V125");
        TestHost.startedBefore(null);
        Config.init();
        TestHost.launch();
        // The services started at launch run as the system would, then pause and stop put the app
        // in the background.
        TestHost.runStartedServices();
        TestHost.launched.pause().stop();
        // the app is in the background; the user taps a Mi notification and the push SDK's click screen hands the message on
        String page = Config.URL_BASE + "info/101.html";
        // The message content wraps the page in a custom-scheme url and carries params {"a":1}.
        // The app must open the bare page in WebActivity with the params appended as the
        // URL-encoded nparams query.
        MiPushMessage mi = new MiPushMessage("冬至", "吃饺子", "{\"id\":\"m1\",\"url\":\"mpaashlys://" + page + "\",\"params\":{\"a\":1}}");
        Robolectric.buildActivity(MPPush.ClickActivity.class, new Intent().putExtra("key_message", mi)).setup();
        TestHost.runStartedServices();
        // the click is left to the SDK, which starts the app's launch intent
        Intent launch = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), launch.getComponent().getClassName());
        assertTrue((launch.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        // The app is started from the launch intent the SDK produced, and idling lets it handle
        // the queued push.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, launch).setup().get();
        TestHost.idle();
        Intent opened = shadowOf(main).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals(page + "?nparams=" + URLEncoder.encode("{\"a\":1}", "utf-8"), opened.getStringExtra("url"));
        // Once the message has been handled, it is removed from list_pushmsg.
        assertTrue(Config.list_pushmsg.isEmpty());
    }

    @Test
    public void aPushTokenIsBoundOnceTheMemberLogsIn() throws Exception {
        server = TestHost.start();
        // Clears the token and the login left by earlier tests, so the token must be newly
        // received and bound only after login.
        Config.pushmsg_token_rectemp = "";
        Config.LoginUser = null;
        MainActivity main = TestHost.launch();
        TestHost.forResult(main, YHXYActivity.class, t -> t.findViewById(R.id.tv_btn_check_yes).performClick());
        TestHost.forResult(main, YHXYActivity.class, t -> t.findViewById(R.id.tv_btn_check_yes).performClick());
        // Agreeing to both terms lets the app register for push. Running the started services and
        // idling delivers a token into pushmsg_token_rectemp.
        TestHost.runStartedServices();
        TestHost.idle();
        String token = Config.pushmsg_token_rectemp;
        assertFalse(token.isEmpty());

        Config.LoginUser = HttpRequest.userlogin("13800138000", "123456");
        // Posting UserLogin on the bus, as the login screen does, starts the binding. The token
        // must reach LoginUser.pushtoken_local, the server's member 1, and a bind_ flag of "1" in
        // the mpaas_push preferences.
        TestHost.post(EventActionEnum.UserLogin);
        assertTrue(TestHost.waitFor(() -> token.equals(Config.LoginUser.pushtoken_local)));
        assertEquals(token, server.member(1).get("pushtoken").getAsString());
        assertEquals("1", main.getSharedPreferences("mpaas_push", Context.MODE_PRIVATE).getString("bind_" + token, null));
    }
}
